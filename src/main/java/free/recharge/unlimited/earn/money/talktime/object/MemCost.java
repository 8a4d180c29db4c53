/*
 * Holds a message, status code and a Data with one cash cost string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class MemCost {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {
        public String cash_cost;
    }
}
