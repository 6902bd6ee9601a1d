/*
 * Hosts the settings screens in mainContent, starting with MainMenuFragment on first creation. It
 * shares its analytics tracker and action bar with the fragments through static fields, which each
 * onCreate sets again.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.draronor.adsconfig.AnalyticsTracker;

/**
 * The wallpaper's settings: MainMenuFragment, and the screens that it opens in its place.
 */
public class SettingPreferenceActivity extends AppCompatActivity {
    /**
     * Set in every onCreate, so it belongs to the activity created most recently.
     */
    static AnalyticsTracker tracker;
    /**
     * The action bar, whose title each settings screen sets.
     */
    static ActionBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        tracker = AnalyticsTracker.getInstance(this);
        // Set before the first fragment is added, so that fragment can set its title in
        // onCreateView.
        titleBar = getSupportActionBar();
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainContent, new MainMenuFragment(), null)
                    .commit();
        }
    }
}
