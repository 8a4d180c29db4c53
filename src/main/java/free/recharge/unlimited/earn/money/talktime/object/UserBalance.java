/*
 * Holds cash, credit, ad_app_credit and recharged_amount as strings under data, with msg and
 * statuscode.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class UserBalance {
	public class Data {
		public String cash;
		public String credit;
		public String ad_app_credit;
		public String recharged_amount;
	}

	public Data data;
	public String msg;
	public int statuscode;

}
