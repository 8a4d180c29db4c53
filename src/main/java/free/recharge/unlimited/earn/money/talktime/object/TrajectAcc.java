/*
 * Pairs an id with a title; the constructor takes id first, then title.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class TrajectAcc {
	public String title;
	public String id;

	public TrajectAcc(String id, String title) {
		this.title = title;
		this.id = id;
	}
}
