/*
 * Holds a message, a status code and a Data record whose text fields describe one app, with its OS
 * bounds in a nested Os object.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class AppInfo {

    public String msg;
    public int statuscode;
    public Data data;

    public class Data {
        public String updated;
        /**
         * Starts non-null, so data.os.min can be read on a freshly built Data without first
         * checking os for null.
         */
        public Os os = new Os();
        public String version;
        public String size;
        public String price;
        public String app_store_update;
        public String app_image;
        public String asin;
        public String app_name;
        public String app_icon;
        public String package_name;
    }

    public class Os {
        public String max;
        public String min;
        public String min_id;
        public String max_id;

    }
}
