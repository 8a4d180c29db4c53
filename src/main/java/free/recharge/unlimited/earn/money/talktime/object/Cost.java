/*
 * Three Gson-annotated strings for cash cost, credit cost and currency, nested as a field in
 * AffiliateData and GplusSurfData.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class Cost {


    @SerializedName("cash_cost")
    public String cash_cost;
    @SerializedName("credit_cost")
    public String credit_cost;
    @SerializedName("currency")
    public String currency;

}
