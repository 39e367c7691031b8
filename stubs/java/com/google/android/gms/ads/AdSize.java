// Stand-in for the AdMob SDK (not rebuilt): only the banner size the app uses.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
