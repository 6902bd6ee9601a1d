/*
 * Robolectric tests of the launcher: the slideshow's timed, wrapping page turns with their
 * rotation and indicator circles, the Set Wallpaper button with and without a network, and the
 * more-apps lists against a local apps server. Each test points AppController at a server through
 * the "apps.server" system property before MainActivity is built, and stopServer shuts down any
 * server a test started. The list checks go through appList, which first waits for every shown
 * dialog to close, so they read a list only after its answer has arrived.
 */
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appsserver.AppsServer;

/**
 * Native graphics mode makes draw calls produce real pixels, which the indicator checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherTest {
    /**
     * Listed in page order, so a page's index here is its position in the pager.
     */
    private static final List<Integer> SCREENS = Arrays.asList(R.drawable.screen1, R.drawable.screen2,
            R.drawable.screen3, R.drawable.screen4);
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * The property must be set before setup, because AppController.appsServer reads it when the
     * screen asks for its list.
     */
    private ActivityController<MainActivity> launch(String appsServer) {
        System.setProperty("apps.server", appsServer);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    @Test
    public void slideshowTurnsAPageEveryThreeSecondsAndWrapsAround() throws Exception {
        // A local port where the test expects no server, so the app list fails to load.
        ActivityController<MainActivity> controller = launch("http://127.0.0.1:1");
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View screen = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // Page 0 is shown at launch, so it starts the record.
        List<Integer> shown = new ArrayList<>(Arrays.asList(0));
        assertPage(activity, pager, 0);
        // Stops after five settled pages or after 20 seconds, so a stalled slideshow fails the
        // assertion below instead of hanging.
        for (long end = System.currentTimeMillis() + 20000; shown.size() < 5 && System.currentTimeMillis() < end; ) {
            StartApp.idle(100);
            // Each frame drawn moves the pager's scroll on, as the screen's frames do.
            screen.draw(frame);
            int current = pager.getCurrentItem();
            // A page counts only once the scroll has settled on it; with a width of 1080, page 2
            // settles at scrollX 2160.
            if (current != shown.get(shown.size() - 1) && pager.getScrollX() == current * pager.getWidth()) {
                shown.add(current);
                assertPage(activity, pager, current);
            }
        }
        // Four pages in turn, then back to the first.
        assertEquals(Arrays.asList(0, 1, 2, 3, 0), shown);

        // Once the screen is gone, its pager turns no more.
        controller.pause().stop().destroy();
        int last = pager.getCurrentItem();
        // Waits a little over one three-second turn, so any turn still scheduled would show.
        StartApp.idle(3100);
        assertEquals(last, pager.getCurrentItem());
    }

    /** The page lies in view, the others turn away by 60 degrees a page, and its circle is filled. */
    private void assertPage(MainActivity activity, ViewPager pager, int current) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            // Each page is identified by the drawable resource id it was created from, not by its
            // child index.
            int position = SCREENS.indexOf(shadowOf(((ImageView) page.findViewById(R.id.image)).getDrawable())
                    .getCreatedFromResId());
            // Position 3 with current page 1 lies two widths to the right of the scroll.
            assertEquals((position - current) * pager.getWidth(), page.getLeft() - pager.getScrollX());
            // That same page turns by -120 degrees; the current page has 0.
            assertEquals((position - current) * -60f, page.getRotationY(), 0.01f);
        }
        View indicator = activity.findViewById(R.id.indicator);
        Bitmap circles = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(circles));
        // The circle radius is 7 dp converted to pixels.
        float radius = 7 * activity.getResources().getDisplayMetrics().density;
        // Centres lie 3 radii apart, so the first and last centres are 9 radii apart and the row
        // is centred; with radius 7 and width 100, left is 18.5 and the centres are read at 18,
        // 39, 60 and 81.
        float left = (indicator.getWidth() - 9 * radius) / 2;
        for (int page = 0; page < 4; page++) {
            int middle = circles.getPixel((int) (left + page * 3 * radius), indicator.getHeight() / 2);
            // Only the current page's circle has a non-transparent centre pixel.
            assertEquals(page == current, middle != 0);
        }
    }

    @Test
    public void setWallpaperShowsTheAdWhenOnlineThenOpensTheChooser() {
        MainActivity activity = launch("http://127.0.0.1:1").get();
        StartApp.tap(activity, "Set Wallpaper");
        // The first log line of the analytics tag records the click.
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.contains("Click - Set Wallpaper"));
        Dialog adDialog = ShadowDialog.getLatestDialog();
        assertEquals("Ads Loading Please wait...", shadowOf(adDialog).getTitle());
        // Running the main looper lets the ad step finish; the dialog is closed before the chooser
        // opens.
        shadowOf(activity.getMainLooper()).idle();
        assertFalse(adDialog.isShowing());
        assertChooser(shadowOf(activity).getNextStartedActivity());

        // No active network: the chooser opens directly and no new dialog is shown.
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

    /** Waits until no dialog shows, as each app list does once its answer is in; the list under root. */
    private static ViewGroup appList(View root) throws Exception {
        // Polls for up to 100 rounds of 100 ms while any shown dialog is still showing.
        for (int tries = 0; tries < 100 && ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing); tries++) {
            StartApp.idle(100);
        }
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        return (ViewGroup) root.findViewById(R.id.list);
    }

    /**
     * Unlike MainActivity's list, this one sets no column count.
     */
    private static AppListFragment appListOf(String type) {
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Test
    public void moreAppsListsTheAppsOfItsTypeAndOpensOne() throws Exception {
        // Port 0 lets the system choose a free port, which the address below reads back.
        server = AppsServer.start(0);
        String address = "http://127.0.0.1:" + server.getAddress().getPort();
        MainActivity activity = launch(address).get();
        ViewGroup list = appList(activity.getWindow().getDecorView());
        assertEquals(Arrays.asList("Galaxy Live Wallpaper", "Ocean Waves", "Forest Rain", "Night Stars"),
                StartApp.texts(list));
        // Five children against four names: the fourth child is the invisible spacer.
        assertEquals(5, list.getChildCount());
        assertEquals(View.INVISIBLE, list.getChildAt(3).getVisibility());
        // The first two rows share a top, and the second starts further right, so the list has two
        // columns.
        assertEquals(list.getChildAt(0).getTop(), list.getChildAt(1).getTop());
        assertTrue(list.getChildAt(1).getLeft() > 0);
        assertTrue(((ImageView) list.getChildAt(0).findViewById(R.id.imgcircle)).getDrawable() != null);
        list.getChildAt(1).performClick();
        // The view is started from the application, in line with the adapter's use of
        // FLAG_ACTIVITY_NEW_TASK.
        Intent open = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://play.example/ocean", open.getDataString());

        // Two lists at once, each with its own type; the server has no apps of the second.
        AppListFragment wallpapers = appListOf("wallpaper");
        AppListFragment music = appListOf("music");
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, wallpapers, null).replace(R.id.appList, music, null).commit();
        shadowOf(activity.getMainLooper()).idle();
        assertEquals(Arrays.asList("Galaxy Live Wallpaper", "Ocean Waves", "Forest Rain", "Night Stars"),
                StartApp.texts(appList(wallpapers.getView())));
        // A type with no apps gives an empty list and the no-apps message instead of the
        // connection message.
        assertEquals(0, appList(music.getView()).getChildCount());
        assertEquals("No related app found", ((TextView) music.getView().findViewById(R.id.txtconnection)).getText().toString());

        // Leaving before the answer comes in.
        Robolectric.buildActivity(MainActivity.class).create().start().stop().destroy();
        StartApp.idle(1000);
    }

    @Test
    public void moreAppsSaysCheckYourConnectionWithNoServerAndClosesItsDialogOnAnAnswerThatIsNoList() throws Exception {
        MainActivity activity = launch("http://127.0.0.1:1").get();
        // A second list, made without arguments.
        AppListFragment plain = new AppListFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, plain, null).commit();
        shadowOf(activity.getMainLooper()).idle();
        for (View root : Arrays.asList(activity.findViewById(R.id.appList), plain.getView())) {
            assertEquals(0, appList(root).getChildCount());
            assertEquals("Please check your connection", ((TextView) root.findViewById(R.id.txtconnection)).getText().toString());
        }

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // A two-byte body, an object with no list in it.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("{}".getBytes());
            exchange.close();
        });
        server.start();
        // That answer still closes the dialog and leaves the list empty.
        assertEquals(0, appList(launch("http://127.0.0.1:" + server.getAddress().getPort()).get().findViewById(R.id.appList)).getChildCount());
    }
}
