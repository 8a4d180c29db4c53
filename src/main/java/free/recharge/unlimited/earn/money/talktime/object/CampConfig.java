/*
 * Groups option lists under Data: resolutions, places, languages, age brackets and OS bounds.
 * Place and OS entries reuse CountryRes.Data, with its id, name and selected fields, while
 * occupation and language borrow types from EnterDetail and Profile.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CampConfig {

    public String msg;
    public int statuscode;
    public Data data;

    /**
     * Every list here starts empty rather than null, while os and occupation start null until
     * assigned.
     */
    public class Data {

        public String campaign_cost;
        public EnterDetail.OccupationType occupation;
        public OS os;
        public ArrayList<Resolution> resolution = new ArrayList<>();
        public ArrayList<CountryRes.Data> country = new ArrayList<>();
        public ArrayList<CountryRes.Data> state = new ArrayList<>();
        public ArrayList<CountryRes.Data> city = new ArrayList<>();
        public ArrayList<Profile.LangKnown> language = new ArrayList<>();
        public ArrayList<Age> age = new ArrayList<>();
    }

    /**
     * Both bounds are lists of CountryRes.Data, the same shape used for country, state and city.
     */
    public class OS {

        public ArrayList<CountryRes.Data> min = new ArrayList<>();
        public ArrayList<CountryRes.Data> max = new ArrayList<>();

    }

    /**
     * Also the element type of the age lists in FBCampConfig, EditGplusCamp, EditMobCamp,
     * EditTwitCamp and EditWebHitsCamp.
     */
    public class Age {

        public String id;
        public String name;


    }

    public class Resolution {

        public String name;
        public String id;
        public String selected;

    }
}
