/*
 * Holds language and occupation choices under Data. Occupations come grouped: each OccupationType
 * has a type string and a list of lists of Occupation entries.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class EnterDetail {

    public String msg;
    public int statuscode;
    public Data data;

    public class Data {
        public ArrayList<Language> language = new ArrayList<>();
        public ArrayList<OccupationType> occupation = new ArrayList<>();

    }

    public class Language {

        public int selected;
        public String id;
        public String name;

    }

    public class OccupationType {
        /**
         * Two levels deep, so reaching one entry takes two indexes, as in data.get(0).get(1).
         */
        public ArrayList<ArrayList<Occupation>> data = new ArrayList<>();
        public String type;
    }

    public class Occupation {

        public int selected;
        public String occ_id;
        public String occ_name;

    }
}
