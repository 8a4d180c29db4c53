/*
 * Holds a message, status code and a list of Data rows, each an int id with credit and cash
 * strings.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CoinConfig {

    public String msg;
    public int statuscode;
    public ArrayList<Data> data = new ArrayList<>();

    public static class Data {

        public int ccid;
        public String credit;
        public String cash;


    }
}
