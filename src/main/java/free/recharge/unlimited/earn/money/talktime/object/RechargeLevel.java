/*
 * Holds a single recharge level record under data, beside msg and statuscode; Profile.User embeds
 * the same RechargeLevelData type as recharge_level_info.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class RechargeLevel {
	public class RechargeLevelData {
		public int level_id;
		public String user_id;
		public String mobile_no;
		public String operator;
		public String state;
		/**
		 * amount is an int while credit and recharged_amount are strings, so mixing them needs
		 * parsing.
		 */
		public int amount;
		public int recharge_request;
		public String credit;
		public String recharged_amount;
        public int is_shared;
		public String g_share_url;
		public ArrayList<String> operator_list=new ArrayList<String>();
		public ArrayList<String> state_list=new ArrayList<String>();
	}

	public RechargeLevelData data;
	public String msg;
	public int statuscode;
}
