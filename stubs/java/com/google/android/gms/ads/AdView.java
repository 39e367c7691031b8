// Stand-in for the AdMob SDK (not rebuilt): an empty banner view that loads nothing and never calls back.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        // A second call is accepted here, while AdMob throws.
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Loads nothing; no listener is ever called. */
    public void loadAd(AdRequest request) {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
