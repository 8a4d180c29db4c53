// Stand-in for Google Mobile Ads (AdMob) AdView: an empty banner view whose loads report "no fill".
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdRequest.Loader {
    private AdListener adListener;
    private boolean destroyed;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; loadAd works with no unit id or size set, unlike AdMob, which throws.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener listener() {
        return destroyed ? null : adListener;
    }

    public void loadAd(AdRequest request) {
        AdRequest.reportNoFill(this);
    }

    public void resume() {}

    public void pause() {}

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
