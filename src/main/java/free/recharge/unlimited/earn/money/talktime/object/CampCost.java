/*
 * Holds a message, status code and a Data pair of cost and currency strings.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class CampCost {

    public String msg;
    public int statuscode;
    public Data data;

    public class Data {
        public String cost;
        public String currency;
    }
}
