/*
 * Holds a message, status code and a list of Data rows, each with two image strings, a web URL, a
 * campaign id and a name.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class HomeAd {

    public String msg;
    public int statuscode;
    public ArrayList<Data> data = new ArrayList<>();

    public class Data {

        public String mobile_image;
        public String cid;
        public String web_url;
        public String mobile_image_encoded;
        public String campaign_name;
    }
}
