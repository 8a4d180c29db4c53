/*
 * Holds statuscode with data as a plain String, not a nested object.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class Status {
	public int statuscode;
	public String data;
}
