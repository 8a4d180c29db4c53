/*
 * Holds a message, status code and Data with a list of EnterDetail.OccupationType groups that
 * starts empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class OccupationList {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {
        public ArrayList<EnterDetail.OccupationType> occupation = new ArrayList<>();

    }


}
