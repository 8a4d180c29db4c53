/*
 * Gson-mapped website campaign with cid, name, type, website_url, a Cost object and visit_duration
 * kept as a string, so any timing use must parse it first.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class WebHitData  {

    @SerializedName("cid")
    public String cid;

    @SerializedName("campaign_name")
    public String campaign_name;
    @SerializedName("campaign_type")
    public String campaign_type;

    @SerializedName("visit_duration")
    public String visit_duration;
    @SerializedName("website_url")
    public String website_url;


    @SerializedName("cost")
    public Cost cost;

}
