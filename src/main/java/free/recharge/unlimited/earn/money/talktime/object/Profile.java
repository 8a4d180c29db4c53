/*
 * Describes a nested user profile: the top level holds msg, statuscode and data, data wraps one
 * User, and User carries account details, a Membership, location lists and the recharge level
 * record from RechargeLevel. Because the nested classes are not static, building one with new
 * needs an enclosing Profile instance.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class Profile {
	public class LangKnown {
		public String id;
		public String name;
	}

	public class Occupation {
		public String occ_name;
		public String occ_id;
	}

	public class Membership {
		public String name;
		public String id;
		public String auto_surf_limit;
		public String daily_free_credit;
	}

	public class User {
		public String avatar;
		public String first_name;
		public String last_name;
		public String user_name;
		public String user_email;
		public String uid;
		public String mobile_no;
		/**
		 * cash and credit are kept as strings, so any arithmetic on them must parse them first.
		 */
		public String cash;
		public String credit;
		public String membership_expiry;
		public Membership membership;
		public String push_notification;
		public String email_notification;
		public String reference_key;
		public String reg_on;
		public String iphone_profile_name;
		public String amazon_profile_name;
		public String google_profile_name;
		public String samsung_profile_id;
		public ArrayList<CountryRes.Data> country = new ArrayList<CountryRes.Data>();
		public ArrayList<CountryRes.Data> state = new ArrayList<CountryRes.Data>();
		public ArrayList<CountryRes.Data> city = new ArrayList<CountryRes.Data>();
		public RechargeLevel.RechargeLevelData recharge_level_info;

	}

	public class Data {
		public User user;

	}

	public String msg;
	public int statuscode;
	public Data data;
}
