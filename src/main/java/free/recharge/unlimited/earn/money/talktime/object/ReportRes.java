/*
 * Gson-mapped list of report entries, each with rtid, type and priority, beside statuscode and
 * msg.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ReportRes implements Serializable{

    @SerializedName("statuscode")
    public int statuscode;
    @SerializedName("msg")
    public String msg;

    @SerializedName("data")
    public ArrayList<Data> data = new ArrayList<Data>();

    public static class Data  {
        /**
         * The alternate name lets Gson fill rtid from either an rtid or an rrdtid key; on writing,
         * the rtid key is used.
         */
        @SerializedName(value = "rtid", alternate = "rrdtid") public String rtid;
        @SerializedName("type") public String type;
        @SerializedName("priority") public String priority;
    }
}
