/*
 * Holds one campaign record in Data with follow, tweet, retweet and favorite counts and markers,
 * plus credit options in campaign_conf taken from TwitCampConfig.CampaignConfig.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class EditTwitCamp {

    public String msg;
    public Data data;
    public int statuscode;

    /**
     * Typed by TwitCampConfig's nested class, so its shape follows that class.
     */
    public TwitCampConfig.CampaignConfig campaign_conf;

    public class Data {

        /**
         * Counts and done markers are strings, so arithmetic needs parsing, and Integer.parseInt
         * throws on null or non-numeric text.
         */
        public String follow_done;
        public String active;
        public String auto_renew;
        public String twitter_url;
        public String follow_id;
        public String gender;
        public String user_id;
        public String follower_list_count_id;
        public String follow_count;
        public String on_date;
        public String retweet_done;
        public String campaign_name;
        public String cid;
        public String verify;
        public String tweet_done;

        public String tweet_id;
        public String tweet_text;
        public String tweet_url;
        public String favorite_done;
        public String favorite_count;
        public String retweet_count;
        public String tweet_count;
        /**
         * Targeting lists start empty and match those of EditGplusCamp and EditWebHitsCamp in name
         * and element type.
         */
        public ArrayList<CountryRes.Data> country = new ArrayList<>();
        public ArrayList<CountryRes.Data> state = new ArrayList<>();
        public ArrayList<CountryRes.Data> city = new ArrayList<>();
        public ArrayList<EnterDetail.Occupation> occupation = new ArrayList<>();
        public ArrayList<Profile.LangKnown> language_known = new ArrayList<>();
        public ArrayList<CampConfig.Age> age_group = new ArrayList<>();

    }


}
