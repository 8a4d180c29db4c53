/*
 * Holds msg, mobile_no, an int count and statuscode in one flat object.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class Response {
	public String msg;
	public String mobile_no;
	public int count;
	public int statuscode;
}
