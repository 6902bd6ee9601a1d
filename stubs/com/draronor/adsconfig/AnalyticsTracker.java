// Stand-in for the maker's analytics wrapper; no analytics service is reached: it logs what it is
// given under the tag "AnalyticsTracker".
package com.draronor.adsconfig;

import android.content.Context;
import android.util.Log;

public class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static AnalyticsTracker getInstance(Context context) {
        return new AnalyticsTracker();
    }

    public void trackEvent(String action) {
        Log.i(TAG, "event: " + action);
    }

    public void trackScreen(String screen) {
        Log.i(TAG, "screen: " + screen);
    }
}
