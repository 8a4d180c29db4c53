/*
 * Holds a message, status code and a list of campaign rows whose fields are all strings except
 * browse.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class Campaign {

    public String msg;
    public int statuscode;
    public ArrayList<Data> data = new ArrayList<>();

    public class Data {

        public String verify;
        public String link;
        public String campaign_type;
        public String cid;
        public String hits;
        public String active;
        public String last_updated;
        public String campaign_name;
        public String group;
        public String app_icon;
        /**
         * The only int in Data, so it reads as 0 when unset while the string fields read as null.
         */
        public int browse;
        public String click;

    }
}
