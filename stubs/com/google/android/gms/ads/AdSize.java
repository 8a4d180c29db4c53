// Stand-in for Google Mobile Ads (AdMob) AdSize: the banner sizes the app asks for.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize LARGE_BANNER = new AdSize();

    private AdSize() {}
}
