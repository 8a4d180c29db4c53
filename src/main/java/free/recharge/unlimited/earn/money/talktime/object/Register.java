/*
 * Holds auth_token, an int uid and a User_info whose own uid is a String, so the two uids differ
 * in type.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class Register {
	public class User_info {
		public String uid;
		public String user_email;
		public String mobile_no;
		public String membership_expiry;
		public String user_name;
	}

	public String msg;
	public int statuscode;

	public String auth_token;
	public int uid;
	public User_info user_info;
}
