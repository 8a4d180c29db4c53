/*
 * Holds a message, status code and Data with country, state and city lists of CountryRes.Data,
 * each starting empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class MyLocation {

    public String msg;
    public MyLocation.Data data;
    public int statuscode;

    public class Data {
        public ArrayList<CountryRes.Data> country = new ArrayList<>();

        public ArrayList<CountryRes.Data> state = new ArrayList<>();

        public ArrayList<CountryRes.Data> city = new ArrayList<>();
    }
}
