/*
 * Holds a list of referred users, each with name, avatar, credit and date fields and its own
 * two-field Membership, which is separate from Profile.Membership.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class Referral {
	public class Membership {
		public String id;
		public String name;
	}

	public class Data {
		public String first_name;
		public String last_name;
		public String user_name;
		public String avatar;
		public Membership membership;
		public String membership_validity;
		public String credit;
		public String on_date;
	}

	public String msg;
	public int statuscode;
	public ArrayList<Data> data = new ArrayList<Data>();
}
