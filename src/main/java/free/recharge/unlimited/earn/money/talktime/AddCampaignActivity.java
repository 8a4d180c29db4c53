/*
 * Holds seven string constants that other code can use as campaign type keys; the class has no
 * state and no methods.
 */
package free.recharge.unlimited.earn.money.talktime;

/**
 * 
 * 
 * Contains Constant Value declare in application
 *
 */
public class AddCampaignActivity {
	
	public static final String WEB_HITS_CAMP = "web_hits";
	public static final String GPLUS_SHARE_CAMP = "g_share";
	public static final String TWEET_TWEET_CAMP = "tw_tweet";
	public static final String OPEN_APPS_CMP = "open_apps_cmp";
	public static final String OPEN_APPS_CMP_REFRESH = "open_apps_cmp_refresh";
	public static final String INSTALL_APP_GPS ="install_app_gps";
	public static final String INSTALL_SEARCH_APP_GPS ="search_install_app_gps";

	
}
