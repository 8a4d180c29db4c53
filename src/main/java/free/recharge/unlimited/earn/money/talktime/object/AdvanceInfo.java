/*
 * Seven string fields that each start as "0" instead of null, so reading an unset field yields
 * that string.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class AdvanceInfo {
    public String country = "0";
    public String state = "0";
    public String city = "0";
    public String language_known = "0";
    public String age = "0";
    public String gender = "0";
    public String occupation = "0";
}
