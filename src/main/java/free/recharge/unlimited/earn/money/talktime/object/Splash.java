/*
 * Gson-mapped wrapper putting a SplashData under the data key, beside statuscode and msg.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

public class Splash {
	@SerializedName("statuscode")
	public int statuscode;
	@SerializedName("msg")
	public String msg;
	@SerializedName("data")
	public SplashData data;
}
