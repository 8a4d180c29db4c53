/*
 * Carries a message, status code and title, with Data holding a list of error strings that starts
 * empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CampResponse {

    public String msg;
    public int statuscode;
    public String title;
    public Data data;

    public class Data {
        public ArrayList<String> error = new ArrayList<>();
    }
}
