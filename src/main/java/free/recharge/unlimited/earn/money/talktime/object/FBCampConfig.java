/*
 * Holds credit options and age brackets under Data; each CoinListF option pairs an int cost with
 * an id and display string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class FBCampConfig {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {

        public CampaignConfig campaign_config;
        public ArrayList<CampConfig.Age> age = new ArrayList<>();

    }

    public class CampaignConfig {

        /**
         * Starts empty rather than null.
         */
        public ArrayList<CoinListF> credit = new ArrayList<>();

    }

    public class CoinListF {

        public int cost;
        public String friend_list_id;
        public String display_str;

    }

}
