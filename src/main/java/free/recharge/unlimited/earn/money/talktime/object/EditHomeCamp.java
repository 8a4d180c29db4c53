/*
 * Holds one campaign record in Data, with most strings defaulting to empty, and a CampaignConf
 * carrying a max bid.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class EditHomeCamp {

    public String msg;
    public Data data;
    public int statuscode;
    public CampaignConf campaign_conf;

    public class Data {

        public String web_url = "";
        public String user_id = "";
        public String active = "";
        /**
         * mobile_image and web_hits are the only Data fields with no default, so they read as null
         * when unset while the rest read as empty strings.
         */
        public String mobile_image;
        public String on_date = "";
        public String ttl = "";
        public String web_image = "";
        public String web_hits;
        public String cid = "";
        public String campaign_name = "";
        public String status = "";
        public String campaign_bid = "";
    }

    public class CampaignConf {

        public String max_bid = "";
    }
}
