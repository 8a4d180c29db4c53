/*
 * Holds editable profile strings mapped to JSON keys through @SerializedName, plus a local avatar
 * File. Most strings default to empty, while the four profile id and name fields start null. The
 * transient modifier keeps avatar out of Java serialization, and Gson skips transient fields by
 * default, so the file never appears in the JSON.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import com.google.gson.annotations.SerializedName;

import java.io.File;

public class MyProfile {

    @SerializedName("user_name")
    public String user_name = "";

    @SerializedName("user_email")
    public String user_email = "";
    @SerializedName("mobile_no")
    public String mobile_no = "";


    @SerializedName("first_name")
    public String first_name = "";
    @SerializedName("last_name")
    public String last_name = "";
    @SerializedName("country")
    public String country = "";
    @SerializedName("state")
    public String state = "";
    @SerializedName("city")
    public String city = "";

    /**
     * These four have no default, so they stay null until set, unlike the empty-string fields
     * around them.
     */
    @SerializedName("samsung_profile_id")
    public String samsung_profile_id;
    @SerializedName("iphone_profile_name")
    public String iphone_profile_name;
    @SerializedName("google_profile_name")
    public String google_profile_name;
    @SerializedName("amazon_profile_name")
    public String amazon_profile_name;

    /**
     * Kept as keys separate from city and state.
     */
    @SerializedName("other_city")
    public String other_city = "";
    @SerializedName("other_state")
    public String other_state = "";

    /**
     * The cropped photo to upload with the next save; null when none was chosen.
     */
    public transient File avatar;

}
