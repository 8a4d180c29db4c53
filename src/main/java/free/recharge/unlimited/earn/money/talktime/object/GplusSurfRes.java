/*
 * Wraps a list of GplusSurfData under "data" with a message and status code; the list starts empty
 * rather than null.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GplusSurfRes {


    @SerializedName("msg")
    public String msg;
    @SerializedName("statuscode")
    public int statuscode;

    @SerializedName("data")
    public ArrayList<GplusSurfData> data = new ArrayList<>();


}
