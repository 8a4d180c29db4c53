/*
 * Holds campaign setup options: an age list of CampConfig.Age and a credit list of CoinListT
 * tiers, each with an int cost and int follower bounds plus a display string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class TwitCampConfig {
	public class CoinListT {
		public int cost;
		public String follower_list_id;
		public int min_follower_list;
		public int max_follower_list;
		public String display_str;
	}

	public class CampaignConfig {
		public ArrayList<CoinListT> credit = new ArrayList<CoinListT>();
	}

	public class Data {
		public ArrayList<CampConfig.Age> age = new ArrayList<CampConfig.Age>();
		public CampaignConfig campaign_config;
	}

	public String msg;
	public int statuscode;
	public Data data;
}
