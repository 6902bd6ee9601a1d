// Stand-in for the maker's ad wrapper; no ad service is reached. Its interstitial is the stand-in
// InterstitialAd, and its native ad a plain placeholder marked "Ad".
package com.draronor.adsconfig;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

public class AdsManager {
    private final Context context;

    private AdsManager(Context context) {
        this.context = context;
    }

    public static AdsManager getInstance(Context context) {
        return new AdsManager(context);
    }

    /** An interstitial ad that starts loading. */
    public InterstitialAd getInterstitialAd() {
        return new InterstitialAd();
    }

    public void showNativeAd(RelativeLayout layout) {
        TextView ad = new TextView(context);
        ad.setText("Ad");
        ad.setTextColor(Color.BLACK);
        ad.setBackgroundColor(Color.LTGRAY);
        ad.setPadding(16, 16, 16, 16);
        layout.addView(ad, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    }
}
