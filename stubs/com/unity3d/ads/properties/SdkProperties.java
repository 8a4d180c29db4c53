// Stand-in for Unity Ads 2.x SdkProperties: whether UnityAds.initialize has run.
package com.unity3d.ads.properties;

public final class SdkProperties {
    private static boolean initialized;

    private SdkProperties() {}

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setInitialized(boolean value) {
        initialized = value;
    }
}
