/*
 * Holds one campaign record in Data: strings for URL, visit duration, hits and status values, plus
 * six targeting lists that start empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class EditWebHitsCamp {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {

        /**
         * Stored as text, so parse before comparing: as strings, "10" sorts before "9".
         */
        public String visit_duration;
        public String user_id;
        public String web_hits;
        public String gender;
        public String website_url;
        public String campaign_name;
        public String cid;
        public String auto_renew;
        public String active;
        public String verify;
        public ArrayList<CountryRes.Data> country = new ArrayList<>();
        public ArrayList<CountryRes.Data> state = new ArrayList<>();
        public ArrayList<CountryRes.Data> city = new ArrayList<>();
        public ArrayList<EnterDetail.Occupation> occupation = new ArrayList<>();
        public ArrayList<Profile.LangKnown> language_known = new ArrayList<>();
        public ArrayList<CampConfig.Age> age_group = new ArrayList<>();


    }
}
