/*
 * Holds currency details with two lists under Data: Membership plans, and RefMap rows pairing a
 * referring type and a referred type with a credit.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class Pricing {

    public String msg;
    public Data data;
    public int statuscode;

    public class Data {
        public String currency;
        public String currency_symbol;
        public ArrayList<Membership> membership = new ArrayList<>();
        /**
         * Both lists start empty rather than null.
         */
        public ArrayList<RefMap> ref_map = new ArrayList<>();
    }

    public class RefMap {

        public String referrering_type;
        public String referred_type;
        public String credit;

    }

    /**
     * Every field but changed is a string, so prices and limits need parsing; changed is the only
     * int and reads 0 when unset.
     */
    public class Membership {

        public String auto_surf_limit;
        public String memid;
        public String name;
        public String new_month_validity;
        public String active;
        public String max_login_ip;
        public String campaign_limit;
        public String month_validity;
        public String daily_free_credit;
        public String ex_ratio;
        public String paid_link_priority;
        public String initial_credit;
        public String price;
        public String new_price;
        public int changed;
    }
}
