package com.draronor.cube.shivalivewallpaper.cubescene;

import android.os.Bundle;
import android.support.v4.b.FragmentActivity;
import android.support.v7.app.a;

import com.draronor.adsconfig.AnalyticsTracker;

/**
 * The wallpaper's settings: MainMenuFragment, and the screens that it opens in its place.
 */
public class SettingPreferenceActivity extends FragmentActivity {
    static AnalyticsTracker tracker;
    /**
     * The action bar, whose title each settings screen sets.
     */
    static a titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tracker = AnalyticsTracker.getInstance(this);
        titleBar = new a(getActionBar());
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .a()
                    .a(R.id.mainContent, new MainMenuFragment(), null)
                    .a();
        }
    }
}
