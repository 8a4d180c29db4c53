/*
 * Holds only msg and statuscode, with no data payload.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class RequestRechargeLevel {
	public String msg;
	public int statuscode;
}
