/*
 * Holds a message, campaign type, status code and a list of report rows, each with an id, date,
 * status and four profile fields.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CampReportRes {

    public String msg;
    public String campaign_type;
    public int statuscode;

    public ArrayList<Data> data = new ArrayList<>();

    public class Data {
        public String adid;
        public String on_date;
        public String google_profile_name;
        public String status;
        public String amazon_profile_name;
        public String iphone_profile_name;
        public String samsung_profile_id;


        /**
         * Not filled from the other fields; it defaults to false and can be toggled per row.
         */
        public boolean isSelected;


    }
}
