/*
 * Carries a single final_amount string under data, with msg and statuscode.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class RefillCashCost {
	public class Data {
		public String final_amount;
	}

	public Data data;
	public String msg;
	public int statuscode;
}
