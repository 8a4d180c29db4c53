/*
 * Holds one app campaign record in Data: app details, scheduling and count strings, and targeting
 * lists for OS range, resolution, device, place, occupation, language and age. Every list starts
 * empty, so code can iterate them on a fresh Data, while the scalar fields are all strings that
 * start null.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class EditMobCamp {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {

        public String cid;
        public String search_index;
        public String schema_url;
        public String days_to_open;
        public String on_date;
        public String gender;
        public String installation_done;
        public String app_id;
        public String app_icon;
        public String app_name;
        public String app_version;
        public String installation_count;
        public String active;
        public String app_last_updated;
        public String app_size;
        public String auto_renew;
        public String keyword;
        public String verify;
        public String app_price;
        public String package_name;
        public String promocode;
        public String user_id;
        public String ad_click;

        /**
         * OS bounds reuse the CountryRes.Data shape of id, name and selected.
         */
        public ArrayList<CountryRes.Data> min_os = new ArrayList<>();
        public ArrayList<CountryRes.Data> max_os = new ArrayList<>();
        /**
         * resolution and device share CampConfig.Resolution, so both carry name, id and selected
         * strings.
         */
        public ArrayList<CampConfig.Resolution> resolution = new ArrayList<>();
        public ArrayList<CampConfig.Resolution> device = new ArrayList<>();

        public ArrayList<CountryRes.Data> country = new ArrayList<>();
        public ArrayList<CountryRes.Data> state = new ArrayList<>();
        public ArrayList<CountryRes.Data> city = new ArrayList<>();

        /**
         * Holds single Occupation entries, unlike EnterDetail.OccupationType, which nests lists of
         * them.
         */
        public ArrayList<EnterDetail.Occupation> occupation = new ArrayList<>();
        public ArrayList<Profile.LangKnown> language_known = new ArrayList<>();
        public ArrayList<CampConfig.Age> age_group = new ArrayList<>();
    }



}
