/*
 * Holds a list of Data rows, each describing one app with its details, scheduling strings, an int
 * status and open count, and a nested Cost.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class InstallAppRes {

    public String msg;
    public int statuscode;
    public ArrayList<Data> data = new ArrayList<>();

    public class Data {
        public String ad_package_name;
        public String camp_type;
        public String campaign_type;


        /**
         * Writes the same value to camp_type and campaign_type so the two stay equal; assigning
         * either field directly lets them differ.
         */
        public void setCampType(String camp_type) {
            this.camp_type = camp_type;
            this.campaign_type = camp_type;
        }

        /**
         * Defaults to 30, and ad_click to "1"; the other fields start null or 0.
         */
        public long time_to_open = 30;


        public String app_icon;
        public String keyword;

        public int open_count;
        public String app_name;
        public String ad_click = "1";

        public String cid;

        public String app_size;
        public String package_name;
        public String app_price;
        public int status;


        public String start_date;
        public String end_date;
        public String sr_no;
        public String open_today;
        public String days_to_open;
        public String remained_time_to_open;
        /**
         * Resolves to the inner InstallAppRes.Cost, which shadows the top-level Cost class of the
         * same package.
         */
        public Cost cost;
        public String asin;

    }

    public class Cost {
        public String cash_cost;
        public String credit_cost;
        public String currency;

    }
}
