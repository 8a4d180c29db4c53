/*
 * Maps one JSON object through @SerializedName into strings and a nested Cost; each key equals its
 * field name, so renaming a field leaves the key unchanged.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class GplusSurfData {

    @SerializedName("share_description")
    public String share_description;


    @SerializedName("url")
    public String url;

    @SerializedName("campaign_type")
    public String campaign_type;

    @SerializedName("cost")
    public Cost cost;
    @SerializedName("id")
    public String id;

    @SerializedName("campaign_name")
    public String campaign_name;

    @SerializedName("cid")
    public String cid;


}
