/*
 * Holds a message, an integer status code and a nested AdClickUpdateData payload with two string
 * fields and one integer count.
 */
package free.recharge.unlimited.earn.money.talktime.object;

public class AdClickUpdate {

    public String msg;
    public int statuscode;
    public AdClickUpdateData data;

    public class AdClickUpdateData {
        public String credit_cost;
        public int number_of_completed_campaigns;
        public String completed_app_names;
    }
}
