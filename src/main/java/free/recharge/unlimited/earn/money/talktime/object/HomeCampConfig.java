/*
 * Holds a message, status code and a Data carrying one max bid string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class HomeCampConfig {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {

        public String max_bid;
    }


}
