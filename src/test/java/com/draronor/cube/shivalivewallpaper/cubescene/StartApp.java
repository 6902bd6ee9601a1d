/*
 * Drives the app by hand under Robolectric and prints what happens instead of asserting it. start
 * picks the wallpaper path or an activity from system properties, and on both paths time moves
 * only through idle, which steps the main looper and the wall clock together. run reports the
 * screen, dialog, toast and started activities after each wait, and tap goes through drag and find
 * to send a touch gesture to the view whose text matches. WallpaperTest shares startEngine and
 * textureSizes, so it relies on their callback order and on the recorded glTexImage2D argument
 * layout.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import appsserver.AppsServer;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

/**
 * The app's start, with Robolectric playing the phone (run it as the README says). It opens the
 * launcher, or SettingPreferenceActivity with -Dstart=settings, runs the main looper for -Dseconds
 * (default 7), taps the views named in -Dtaps (texts, comma-separated; two seconds after each),
 * prints the texts on screen and the activities started, and writes target/screen.png. Without
 * -Dapps.server it starts the apps server stand-in on this machine and points the app at it. With
 * -Dstart=wallpaper it runs the live wallpaper instead and prints its textures and last frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        if (System.getProperty("apps.server") == null) {
            System.setProperty("apps.server", "http://127.0.0.1:" + AppsServer.start(0).getAddress().getPort());
        }
        if ("wallpaper".equals(System.getProperty("start"))) {
            GLWallpaperService.GLEngine engine = startEngine();
            System.out.println("textures (width x height): " + textureSizes(engine));
            idle(1000L * Integer.getInteger("seconds", 7));
            List<String> calls = engine.glCalls;
            // The last frame runs from the final recorded glClear[16640] to the end of the list;
            // with no such call, lastIndexOf gives -1 and subList throws.
            System.out.println("last frame: " + calls.subList(calls.lastIndexOf("glClear[16640]"), calls.size()));
            return;
        }
        Class<? extends Activity> start = "settings".equals(System.getProperty("start"))
                ? SettingPreferenceActivity.class : MainActivity.class;
        Activity activity = Robolectric.setupActivity(start);
        run(activity, Integer.getInteger("seconds", 7));
        String taps = System.getProperty("taps", "");
        // An empty -Dtaps is special-cased because "".split(",") gives one empty label that would
        // then be searched for; labels are not trimmed, so "OK, Cancel" looks for " Cancel".
        for (String label : taps.isEmpty() ? new String[0] : taps.split(",")) {
            System.out.println("tap: " + label);
            tap(activity, label);
            run(activity, 2);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }

    /** The wallpaper's engine, made visible on a 720 x 1280 surface; it has drawn its first frame. */
    static GLWallpaperService.GLEngine startEngine() {
        GLWallpaperService.GLEngine engine = (GLWallpaperService.GLEngine) Robolectric.setupService(CubeWallpaperService.class).onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 720, 1280);
        engine.onVisibilityChanged(true);
        // onVisibilityChanged(true) only posts the first frame; this idle runs it, and the frame
        // then reposts itself FRAME_MS of looper time later.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    /** Width x height of each texture made, in the order made: faces 1 to 6, then the background. */
    static List<String> textureSizes(GLWallpaperService.GLEngine engine) {
        List<String> sizes = new ArrayList<>();
        for (String call : engine.glCalls) {
            if (call.startsWith("glTexImage2D")) {
                // Calls are recorded as name[a, b, ...] with ", " between arguments, so piece 0
                // holds the name and the first argument, and pieces 3 and 4 are width and height:
                // a texture 30 wide and 20 high gives "30x20".
                String[] arguments = call.split(", ");
                sizes.add(arguments[3] + "x" + arguments[4]);
            }
        }
        return sizes;
    }

    /** Runs the main looper for that many seconds of real and looper time, then prints the screen. */
    static void run(Activity activity, int seconds) throws InterruptedException {
        idle(seconds * 1000L);
        System.out.println("screen: " + texts(activity.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        // The latest toast stays the latest until another is shown, so an old toast is printed
        // again after later runs.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (activity.isFinishing()) {
            System.out.println("the activity has finished");
        }
        // Each getNextStartedActivity call takes one intent off the queue, so the loop drains it
        // and each start is printed once.
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started + " " + started.getExtras());
        }
    }

    static void idle(long millis) throws InterruptedException {
        // Each step moves looper time by 20 ms and sleeps 20 ms of real time, so work on other
        // threads, such as requests to the apps server, has time to finish and post back. A step
        // takes at least 20 ms, so 7 seconds gives at most 350 steps, and looper time never runs
        // ahead of the wall clock.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The texts of the shown views under root, in order. */
    static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        // Buttons and EditTexts count because they are TextViews; isShown also checks ancestors,
        // so the children of a hidden group drop out even though the walk still visits them.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().length() > 0) {
            texts.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the middle of the shown view with that text, in the dialog on top or else the activity. */
    static void tap(Activity activity, String label) {
        drag(activity, label, 0);
    }

    /** Puts a finger down on the middle of the view with that text and lifts it dx pixels across. */
    static void drag(Activity activity, String label, float dx) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = (dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView();
        // A label that matches no shown view gives null here, and the next line then throws a
        // NullPointerException that ends the run.
        View view = find(root, label);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // All three events share the down time now, which makes them one gesture; with dx 0 it is
        // a plain tap.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 25, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + dx, y, 0));
        // A view performs its click from a message it posts on ACTION_UP, so the listener runs
        // only once the looper is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View find(View root, String label) {
        if (root instanceof TextView && root.isShown() && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
