package com.draronor.cube.shivalivewallpaper.cubescene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appsserver.AppsServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    private static final List<Integer> SCREENS = Arrays.asList(R.drawable.screen1, R.drawable.screen2,
            R.drawable.screen3, R.drawable.screen4);
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private MainActivity launch(String appsServer) {
        System.setProperty("apps.server", appsServer);
        return Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void slideshowTurnsAPageEveryThreeSecondsAndWrapsAround() throws Exception {
        MainActivity activity = launch("http://127.0.0.1:1");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<Integer> shown = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 17000; System.currentTimeMillis() < end; ) {
            StartApp.idle(100);
            if (shown.isEmpty() || shown.get(shown.size() - 1) != pager.getCurrentItem()) {
                shown.add(pager.getCurrentItem());
                assertPage(activity, pager, pager.getCurrentItem());
            }
        }
        assertEquals(Arrays.asList(0, 1, 2, 3, 0), shown);
    }

    /** The page shows its screen, the others turn away by 60 degrees a page, and its circle is filled. */
    private void assertPage(MainActivity activity, ViewPager pager, int current) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            int position = SCREENS.indexOf(shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable())
                    .getCreatedFromResId());
            assertEquals(position == current, page.getVisibility() == View.VISIBLE);
            assertEquals((position - current) * -60f, page.getRotationY(), 0.01f);
        }
        View indicator = activity.findViewById(R.id.indicator);
        Bitmap circles = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(circles));
        float radius = 7 * activity.getResources().getDisplayMetrics().density;
        float left = (indicator.getWidth() - 9 * radius) / 2;
        for (int page = 0; page < 4; page++) {
            int middle = circles.getPixel((int) (left + page * 3 * radius), indicator.getHeight() / 2);
            assertEquals(page == current, middle != 0);
        }
    }

    @Test
    public void setWallpaperShowsTheAdWhenOnlineThenOpensTheChooser() {
        MainActivity activity = launch("http://127.0.0.1:1");
        StartApp.tap(activity, "Set Wallpaper");
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.contains("Click - Set Wallpaper"));
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertEquals("Ads Loading Please wait...", shadowOf(adDialog).getTitle());
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(adDialog.isShowing());
        assertChooser(shadowOf(activity).getNextStartedActivity());

        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartApp.tap(activity, "Set Wallpaper");
        assertChooser(shadowOf(activity).getNextStartedActivity());
        assertSame(adDialog, ShadowDialog.getLatestDialog());
    }

    private static void assertChooser(Intent intent) {
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(CubeWallpaperService.class.getName(), ((ComponentName) intent
                .getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT)).getClassName());
    }

    /** Waits for the app list under root to fill or to show its message. */
    private static ViewGroup appList(View root) throws Exception {
        ViewGroup list = (ViewGroup) root.findViewById(R.id.list);
        for (int tries = 0; tries < 100 && list.getChildCount() == 0
                && !root.findViewById(R.id.txtconnection).isShown(); tries++) {
            StartApp.idle(100);
        }
        StartApp.idle(300);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return list;
    }

    @Test
    public void moreAppsListsTheAppsOfItsTypeAndOpensOne() throws Exception {
        server = AppsServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity activity = launch(address);
        ViewGroup list = appList(activity.getWindow().getDecorView());
        assertEquals(Arrays.asList("Galaxy Live Wallpaper", "Ocean Waves", "Forest Rain", "Night Stars"),
                StartApp.texts(list));
        assertEquals(5, list.getChildCount());
        assertEquals(View.INVISIBLE, list.getChildAt(3).getVisibility());
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(1).getLeft() > 0);
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.imgcircle)).getDrawable() != null);
        list.getChildAt(1).performClick();
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.example/ocean", open.getDataString());

        // A type that the server has no apps of.
        SettingPreferenceActivity other = Robolectric.setupActivity(SettingPreferenceActivity.class);
        Bundle arguments = new Bundle();
        arguments.putString("type", "music");
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(arguments);
        other.getSupportFragmentManager().a().a(R.id.mainContent, fragment, null).a();
        shadowOf(other.getMainLooper()).idle();
        appList(other.getWindow().getDecorView());
        assertEquals("No related app found", ((TextView) other.findViewById(R.id.txtconnection)).getText().toString());
    }

    @Test
    public void moreAppsSaysCheckYourConnectionWithNoServer() throws Exception {
        MainActivity activity = launch("http://127.0.0.1:1");
        ViewGroup list = appList(activity.getWindow().getDecorView());
        assertEquals(0, list.getChildCount());
        assertEquals("Please check your connection", ((TextView) activity.findViewById(R.id.txtconnection)).getText().toString());
    }
}
