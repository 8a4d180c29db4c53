// Stand-in for Unity Ads 2.x UnityAds: initialising readies one rewarded placement; showing it plays straight to COMPLETED.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.unity3d.ads.properties.SdkProperties;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, SHOW_ERROR }

    private static final String REWARDED_PLACEMENT = "rewardedVideo";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static IUnityAdsListener listener;

    private UnityAds() {}

    /**
     * gameId and testMode are ignored; only the rewardedVideo placement ever becomes ready.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        SdkProperties.setInitialized(true);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onUnityAdsReady(REWARDED_PLACEMENT);
            }
        });
    }

    public static boolean isReady(String placementId) {
        return SdkProperties.isInitialized() && REWARDED_PLACEMENT.equals(placementId);
    }

    public static void show(Activity activity, final String placementId) {
        final IUnityAdsListener shownTo = listener;
        final boolean ready = isReady(placementId);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (shownTo == null) {
                    return;
                }
                if (!ready) {
                    shownTo.onUnityAdsError(SdkProperties.isInitialized() ? UnityAdsError.SHOW_ERROR
                            : UnityAdsError.NOT_INITIALIZED, "Placement " + placementId + " is not ready");
                    return;
                }
                // No video plays: start and a COMPLETED finish follow at once, so every show
                // counts as watched in full.
                shownTo.onUnityAdsStart(placementId);
                shownTo.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        });
    }
}
