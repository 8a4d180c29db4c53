/*
 * Wraps a list of AffiliateData under the JSON key "data" beside a message and integer status
 * code, all named through @SerializedName.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AffiliateRes {


    @SerializedName("msg")
    public String msg;
    @SerializedName("statuscode")
    public int statuscode;

    @SerializedName("data")
    public ArrayList<AffiliateData> data = new ArrayList<>();


}
