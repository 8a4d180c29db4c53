/*
 * Holds one ticket with the same fields as TicketList.Tickets plus a chat list of Chats replies;
 * TicketReplyChat reuses Chats for a single reply.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class TicketReply {
	public class Chats {
		public String tcid;
		public String ticket_id;
		public String description;
		/**
		 * Named attachments here but attachment on the ticket data, so code reading both must use
		 * each name.
		 */
		public ArrayList<String> attachments = new ArrayList<String>();
		public String on_date;
		public String name;
        public String email;
        public String ratings;

	}

	public class Data {
		public String tid;
		public String user_id;
		public String status;
		public String description;
		public String ticket_description;
		public String urgency;
		public String subject;
		public ArrayList<String> attachment = new ArrayList<String>();
		public String on_date;
		public ArrayList<Chats> chat = new ArrayList<Chats>();
	}

	public String msg;
	public int statuscode;
	public Data data;
}
