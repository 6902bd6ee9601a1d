// Stand-in for Google's interstitial ad; no ad service is reached. It finishes loading on a later
// turn of the main looper; shown, it shows nothing and closes at once.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    /**
     * Starts loading on its own, unlike Google's, which loads only when loadAd is called.
     */
    public InterstitialAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        listener.onAdClosed();
    }
}
