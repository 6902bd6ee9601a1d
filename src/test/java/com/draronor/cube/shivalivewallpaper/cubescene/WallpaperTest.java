/*
 * Checks the cube wallpaper through the stub engine's recorded GL calls and through the settings
 * store. Each frame is captured by clearing glCalls and advancing the looper by one FRAME_MS,
 * which runs only the frame that is due, and assertFrame then matches its transforms as text. The
 * tests use StartApp to start the engine, list textures and tap, and use picture to write PNG
 * files of chosen sizes.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /** A picture file of that size under the app's files. */
    static File picture(String path, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.YELLOW);
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(path);
    }

    static File picture(int width, int height) throws IOException {
        return picture(File.createTempFile("picture", ".png", RuntimeEnvironment.getApplication().getFilesDir()).getPath(),
                width, height);
    }

    /** The GL calls of the next frame. */
    private static String frame(GLWallpaperService.GLEngine engine) {
        engine.glCalls.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GLWallpaperService.FRAME_MS));
        return String.join(" ", engine.glCalls);
    }

    private static void assertFrame(String frame, float zoom, String backgroundScale, float aboutX, float aboutY) {
        // zoom and the angles are floats, so -9 becomes "-9.0", as in the recorded arguments;
        // backgroundScale must match the recorded text exactly, as in "3.2, 4.2", followed by 0.0.
        assertTrue(frame, frame.contains("glTranslatef[0.0, 0.0, " + zoom + "]"));
        assertTrue(frame, frame.contains("glScalef[" + backgroundScale + ", 0.0]"));
        assertTrue(frame, frame.contains("glRotatef[" + aboutX + ", 1.0, 0.0, 0.0]"));
        assertTrue(frame, frame.contains("glRotatef[" + aboutY + ", 0.0, 1.0, 0.0]"));
    }

    private static void touch(GLWallpaperService.GLEngine engine, int action, float x, float y) {
        engine.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void wallpaperDrawsTheTexturedCubeTurningOnItsOwnAndByTheFinger() throws Exception {
        // Only the third face gets a picture, so only the third texture made is 30x20.
        PreferenceStore.putString("imgfile3", picture(30, 20).getPath(), RuntimeEnvironment.getApplication());
        GLWallpaperService.GLEngine engine = StartApp.startEngine();
        assertEquals(Arrays.asList("64x64", "64x64", "30x20", "64x64", "64x64", "64x64", "64x64"), StartApp.textureSizes(engine));
        String frame = frame(engine);
        assertFrame(frame, -9, "3.2, 4.2", -1, -1);
        for (int texture = 1; texture <= 7; texture++) {
            assertTrue(frame.contains("glBindTexture[3553, " + texture + "] glDrawArrays"));
        }
        // While the finger rests, the angles are expected to hold at -2 and -2 for two frames in a
        // row.
        touch(engine, MotionEvent.ACTION_DOWN, 100, 600);
        assertFrame(frame(engine), -9, "3.2, 4.2", -2, -2);
        assertFrame(frame(engine), -9, "3.2, 4.2", -2, -2);
        // The move of 10 px across and 5 px down is expected to take the angles from -2 and -2 to
        // 0 and 2, a change of 2 about x and 4 about y.
        touch(engine, MotionEvent.ACTION_MOVE, 110, 605);
        assertFrame(frame(engine), -9, "3.2, 4.2", 0, 2);
        touch(engine, MotionEvent.ACTION_UP, 110, 605);
        // One frame passes after lifting, and the next is expected one step of -1 below the
        // dragged angles, at -1 and 1.
        frame(engine);
        assertFrame(frame(engine), -9, "3.2, 4.2", -1, 1);
        engine.onVisibilityChanged(false);
        // While hidden, the engine posts no frame, so advancing the looper records nothing.
        assertEquals("", frame(engine));
    }

    @Test
    public void cubeControlSavesEachSettingAndTheNextFrameUsesIt() {
        GLWallpaperService.GLEngine engine = StartApp.startEngine();
        // The wallpaper is hidden while its settings are open.
        engine.onVisibilityChanged(false);
        SettingPreferenceActivity activity = Robolectric.setupActivity(SettingPreferenceActivity.class);
        StartApp.tap(activity, "Cube Control");
        assertEquals("Cube Control", activity.getSupportActionBar().getTitle());
        ViewGroup controls = (ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent).getView();
        // The seek bars are found by their child positions 1, 3 and 5 in the fragment's view, so
        // reordering that layout breaks these casts.
        SeekBar cube = (SeekBar) controls.getChildAt(1);
        SeekBar xSpeed = (SeekBar) controls.getChildAt(3);
        SeekBar ySpeed = (SeekBar) controls.getChildAt(5);
        assertEquals(Arrays.asList(4, 8, 1, 1), Arrays.asList(cube.getProgress(), cube.getMax(), xSpeed.getProgress(), ySpeed.getProgress()));
        cube.setProgress(2);
        xSpeed.setProgress(2);
        ySpeed.setProgress(3);
        // setProgress reports to the SeekBar's listener at once, so the value is saved with no
        // idling; progress 2 is stored as 7.
        assertEquals(7, PreferenceStore.getInt("cube", 0, activity));
        engine.onVisibilityChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        // Zoom -7 follows the stored 7, as -9 followed the default progress of 4; the angles -3
        // and -4 equal -1 plus one step of -2 and -3 at the new speeds.
        assertFrame(frame(engine), -7, "2.6, 3.3", -3, -4);
    }

    @Test
    public void decoderBringsLargePicturesUnderAThousandPixelsAndGivesNullForNone() throws Exception {
        // A 3000-wide picture comes back a quarter as wide, at 750, while one exactly 1000 wide is
        // kept whole; a missing file gives null, not an exception.
        assertEquals(750, BitmapDecoder.decodeSampledBitmap(picture(3000, 10).getPath()).getWidth());
        assertEquals(1000, BitmapDecoder.decodeSampledBitmap(picture(1000, 10).getPath()).getWidth());
        assertNull(BitmapDecoder.decodeSampledBitmap("/no/such/picture.png"));
    }
}
