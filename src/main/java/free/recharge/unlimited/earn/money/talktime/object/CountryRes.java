/*
 * Lists id, name and selected entries; CampConfig, MyLocation and the Edit*Camp classes reuse Data
 * for places and OS options.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class CountryRes {

    public String msg;
    public int statuscode;
    public ArrayList<Data> data = new ArrayList<>();

    public static class Data {

        public String id;
        public String name;
        public String selected;


    }
}
