package com.draronor.cube.shivalivewallpaper.cubescene;

import android.os.Bundle;
import android.support.v4.b.FragmentActivity;

/**
 * The launcher: the slideshow with its Set Wallpaper button, and the list of more apps below it.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("column-count", 2);
            arguments.putString("type", "wallpaper");
            AppListFragment appList = new AppListFragment();
            appList.setArguments(arguments);
            getSupportFragmentManager()
                    .a()
                    .a(R.id.mainContent, new StartFragment(), null)
                    .a(R.id.appList, appList, null)
                    .a();
        }
    }
}
