/*
 * Gson-mapped list of WebHitData entries under data, beside statuscode and msg; its initializer
 * creates the list empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WebHitRes {

    @SerializedName("statuscode")
    public int statuscode;
    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public ArrayList<WebHitData> data = new ArrayList<WebHitData>();

}
