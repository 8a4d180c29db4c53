/*
 * Holds a page of support tickets: data has total_count as a string and a tickets list, and
 * nothing here ties total_count to the list's size.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class TicketList {
	public class Tickets {
		public String tid;
		public String user_id;
		public String status;
		public String description;
		public String ticket_description;
		public String urgency;
		public String subject;
		public ArrayList<String> attachment = new ArrayList<String>();
		public String on_date;
	}

	public class Data {
		public String total_count;
		public ArrayList<Tickets> tickets = new ArrayList<Tickets>();
	}

	public String msg;
	public int statuscode;
	public Data data;
}
