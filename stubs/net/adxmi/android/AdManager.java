// Stand-in for the Adxmi SDK AdManager: keeps the app id it is initialised with.
package net.adxmi.android;

import android.content.Context;
import android.util.Log;

public final class AdManager {
    private static AdManager instance;
    private String appId;

    private AdManager() {}

    public static synchronized AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret) {
        this.appId = appId;
        // The secret is ignored and nothing is checked.
        Log.d("Adxmi", "init " + appId);
    }
}
