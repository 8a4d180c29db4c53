/*
 * Holds a message, status code and Data with client id, type, email, endpoint and secret strings
 * plus an int active value.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class PaypalCredential {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {
        public String client_id;
        public String type;
        public int active;
        public String email;
        public String endpoint;
        public String secret;
    }
}
