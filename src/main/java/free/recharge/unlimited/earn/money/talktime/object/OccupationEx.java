/*
 * Holds a type string and a list of Occupation entries that, unlike EnterDetail.Occupation, track
 * selection as a boolean and carry a label.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class OccupationEx {
    public String type;
    public ArrayList<Occupation> data = new ArrayList<>();

    public class Occupation {
        public boolean selected = false;
        public String occ_id;
        public String occ_name;
        public String occ_name_label = "";

        /**
         * Non-static inner class, so building one needs an outer instance, as in ex.new
         * Occupation(id, name, false); occ_name_label keeps its empty default.
         */
        public Occupation(String occ_id, String occ_name, boolean selected) {
            this.occ_id = occ_id;
            this.occ_name = occ_name;
            this.selected = selected;
        }
    }
}
