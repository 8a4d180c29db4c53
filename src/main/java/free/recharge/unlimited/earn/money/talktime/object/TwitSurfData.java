/*
 * Gson-mapped campaign entry with cid, name, tweet_text, type and a Cost object; TwitSurfRes holds
 * a list of them.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class TwitSurfData {

    @SerializedName("cid")
    public String cid;
    @SerializedName("campaign_name")
    public String campaign_name;
    @SerializedName("tweet_text")
    public String tweet_text;
    @SerializedName("campaign_type")
    public String campaign_type;
    @SerializedName("cost")
    public Cost cost;
}
