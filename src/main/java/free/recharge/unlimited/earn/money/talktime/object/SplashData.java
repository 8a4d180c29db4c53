/*
 * Gson-mapped startup settings: update flags, download link, version code, messages, campaign and
 * description texts, and several check values kept as strings.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import free.recharge.unlimited.earn.money.talktime.utils.Debug;

public class SplashData {
	@SerializedName("force_update")
	public int force_update;
	@SerializedName("update_app")
	public int update_app;
	@SerializedName("app_download_link")
	public String app_download_link;
    @SerializedName("current_version_code")
    public String current_version_code;
	@SerializedName("message")
    public String message;
	@SerializedName("additional_campaigns")
    public AdditionalCampaigns additionalCampaigns;
	@SerializedName("search_install_description")
    public String search_install_description;
	@SerializedName("direct_install_description")
    public String direct_install_description;
	@SerializedName("rate_review_description")
    public String rate_review_description;

    @SerializedName("check_sms")
    public String check_sms;
    @SerializedName("check_apps")
    public String check_apps;
    @SerializedName("first_call_of_day")
    public String first_call_of_day;
    @SerializedName("open_app_complete_count")
    public String open_app_complete_count;
    @SerializedName("title")
    public String title;

    /**
     * Returns the tail of app_download_link from its last slash, slash included, so a link ending
     * in /app.apk gives "/app.apk". A null link, or one with no slash (lastIndexOf gives -1, so
     * substring throws), is caught, passed to Debug.PrintException, and "update.apk" is returned.
     */
    public String getName() {
		try {
			return app_download_link.substring(app_download_link.lastIndexOf("/"));

		} catch (Exception e) {
			Debug.PrintException(e);
		}
		return "update.apk";
	}
}
