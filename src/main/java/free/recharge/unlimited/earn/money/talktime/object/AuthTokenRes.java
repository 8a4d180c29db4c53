/*
 * Holds a message and status code, and declares a Data type carrying one token string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class AuthTokenRes {

    public String msg;
    public int statuscode;
    public class Data {
        public String auth_token;
    }
}
