/*
 * Carries one request_token string under data, with msg and statuscode.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class ReqTokenRes {
	public class Data {
		public String request_token;
	}

	public Data data;
	public String msg;
	public int statuscode;
}
