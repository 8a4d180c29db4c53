/*
 * Maps one JSON object to fields through Gson's @SerializedName, pairing text fields and two
 * integers with a nested Cost object.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class AffiliateData {


    /**
     * Each annotation repeats the field's own name, so renaming a Java field keeps the JSON key it
     * reads and writes.
     */
    @SerializedName("description")
    public String description;

    @SerializedName("cid")
    public String cid;

    @SerializedName("offer_url")
    public String offer_url;

    @SerializedName("package_name")
    public String package_name;

    @SerializedName("cost")
    public Cost cost;

    @SerializedName("app_icon")
    public String app_icon;

    @SerializedName("campaign_name")
    public String campaign_name;


    @SerializedName("offer_credit")
    public String offer_credit;


    @SerializedName("status")
    public int status;


    @SerializedName("confirmed")
    public int confirmed;


}
