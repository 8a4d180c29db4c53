// Stand-in for the Adxmi SDK OffersManager: keeps the user id; the offer wall has no offers here, so showing it only logs.
package net.adxmi.android.os;

import android.content.Context;
import android.util.Log;

public final class OffersManager {
    private static OffersManager instance;
    private static boolean usingServerCallBack;
    private String customUserId;
    private boolean launched;

    private OffersManager() {}

    public static synchronized OffersManager getInstance(Context context) {
        if (instance == null) {
            instance = new OffersManager();
        }
        return instance;
    }

    public static void setUsingServerCallBack(boolean value) {
        // Only echoed in showOffersWall's log; no server callback is ever made.
        usingServerCallBack = value;
    }

    public void setCustomUserId(String userId) {
        customUserId = userId;
    }

    public void onAppLaunch() {
        launched = true;
    }

    public void onAppExit() {
        launched = false;
    }

    public void showOffersWall() {
        Log.i("Adxmi", "offer wall not available (launched=" + launched + ", user=" + customUserId
                + ", serverCallBack=" + usingServerCallBack + ")");
    }
}
