/*
 * Wraps one TicketReply.Chats entry as data, with msg and statuscode.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class TicketReplyChat {
	public TicketReply.Chats data;
	public String msg;
	public int statuscode;
}
