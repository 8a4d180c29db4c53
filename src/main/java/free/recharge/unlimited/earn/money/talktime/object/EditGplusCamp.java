/*
 * Holds one campaign record in Data plus its credit options in campaign_conf. Data keeps scalar
 * values as strings and its targeting lists start empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class EditGplusCamp {

    public String msg;
    public Data data;

    public int statuscode;
    /**
     * Typed by FBCampConfig's nested class, so the shape of its credit list follows that class.
     */
    public FBCampConfig.CampaignConfig campaign_conf;

    /**
     * The six targeting lists reuse CountryRes.Data, EnterDetail.Occupation, Profile.LangKnown and
     * CampConfig.Age, matching EditTwitCamp and EditWebHitsCamp.
     */
    public class Data {

        public String active;
        public String auto_renew;
        public String friend_list_count_id;
        public String url;
        public String gender;
        public String user_id;
        public String share_description;
        public String on_date;
        public String count;
        public String campaign_name;
        public String cid;
        public String verify;
        public String done;

        public ArrayList<CountryRes.Data> country = new ArrayList<>();
        public ArrayList<CountryRes.Data> state = new ArrayList<>();
        public ArrayList<CountryRes.Data> city = new ArrayList<>();
        public ArrayList<EnterDetail.Occupation> occupation = new ArrayList<>();
        public ArrayList<Profile.LangKnown> language_known = new ArrayList<>();
        public ArrayList<CampConfig.Age> age_group = new ArrayList<>();


    }

}
