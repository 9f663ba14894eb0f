// Stand-in for the Facebook Audience Network SDK (no ad server here): a banner view that stays
// empty; every load reports no fill to its listener, posted on the main looper.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * No request is sent; NO_FILL arrives after 100 ms, where the SDK would fetch an ad.
     */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (adListener != null) adListener.onError(this, AdError.NO_FILL);
        }, 100);
    }

    public void destroy() {
        adListener = null;
    }
}
