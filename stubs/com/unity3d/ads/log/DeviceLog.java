// Stand-in for Unity Ads 2.x DeviceLog: debug logging.
package com.unity3d.ads.log;

import android.util.Log;

public final class DeviceLog {
    private DeviceLog() {}

    public static void debug(String message) {
        Log.d("UnityAds", message);
    }
}
