/*
 * Shows activity_main and, on first creation only, fills its two containers: StartFragment in
 * mainContent and a two-column wallpaper app list in appList. Both fragments go in through one
 * transaction.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: the slideshow with its Set Wallpaper button, and the list of more apps below it.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the fragments it already holds, so they
        // are replaced only when there is no saved state.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            // These arguments ask AppListFragment for two columns and the "wallpaper" type.
            arguments.putInt("column-count", 2);
            arguments.putString("type", "wallpaper");
            AppListFragment appList = new AppListFragment();
            appList.setArguments(arguments);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainContent, new StartFragment(), null)
                    .replace(R.id.appList, appList, null)
                    .commit();
        }
    }
}
