// Stand-in for the Google Mobile Ads SDK (no ad server here): an interstitial that never loads;
// every load reports no fill to its listener, posted on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }, 100);
    }

    /**
     * Always false and show() does nothing; in the SDK both work after a successful load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
