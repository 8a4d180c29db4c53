/*
 * Groups nine lists of InstallAppRes.Data under one Camp object, in three sets of three named for
 * install, search install and rate, each list starting empty.
 */
package free.recharge.unlimited.earn.money.talktime.object;

import java.util.ArrayList;

public class InstallingStatus {

    public String msg;
    public Camp data;
    public int statuscode;

    public class Camp {
        /**
         * All nine lists share one element type, so a single method taking
         * ArrayList<InstallAppRes.Data> can accept any of them.
         */
        public ArrayList<InstallAppRes.Data> install_app_gps = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> install_app_aas = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> install_app_ss = new ArrayList<>();

        public ArrayList<InstallAppRes.Data> search_install_app_gps = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> search_install_app_aas = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> search_install_app_ss = new ArrayList<>();

        public ArrayList<InstallAppRes.Data> rate_gone_gps = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> rate_install_app_aas = new ArrayList<>();
        public ArrayList<InstallAppRes.Data> rate_install_app_ss = new ArrayList<>();

    }
}
