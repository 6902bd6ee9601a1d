/*
 * Robolectric tests of the settings activity: its menu, the six cube-face slots filled from
 * gallery or camera through a crop, the gallery background, and the default-settings screen that
 * resets every picture. Each test gets a freshly set-up SettingPreferenceActivity from its fields
 * and drives it by tapping text, then feeds results back through ShadowActivity as the gallery,
 * camera and crop apps would. The helpers run in the order choose, cropAfter, crop: pick a source,
 * check the crop request it leads to, then write a picture where the crop was asked to and answer
 * RESULT_OK.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {
    /**
     * JUnit makes a new instance for each test, so every test starts with its own activity.
     */
    private final ActivityController<SettingPreferenceActivity> controller = Robolectric.buildActivity(SettingPreferenceActivity.class).setup();
    private final SettingPreferenceActivity activity = controller.get();
    private final ShadowActivity shadow = shadowOf(activity);

    private Fragment screen() {
        // Idling first lets pending fragment transactions commit before the container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
    }

    private String saved(String key) {
        // An unset key reads as "", the same value Default Settings leaves behind.
        return PreferenceStore.getString(key, "", activity);
    }

    private Bitmap rowPicture(int row) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) activity.findViewById(R.id.recycler_view);
        // Reads the picture of one row of the recycler; row 0 is slot 1.
        return ((BitmapDrawable) ((ImageView) rows.getChildAt(row).findViewById(R.id.imgcircle)).getDrawable()).getBitmap();
    }

    /** Taps the row, picks that item of the chooser that it opens, and returns the request started. */
    private ShadowActivity.IntentForResult choose(String row, int item) {
        // A second after the last tap, so that two taps on one row make no double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Opens the chooser, whose item positions are 0 for Gallery, 1 for Camera and 2 for
        // Cancel.
        StartApp.tap(activity, row);
        AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Arrays.asList("Choose Action", "Gallery", "Camera", "Cancel"), StartApp.texts(chooser.getWindow().getDecorView()));
        chooser.getListView().performItemClick(null, item, item);
        // Returns null when nothing was started, as after Cancel.
        return shadow.getNextStartedActivityForResult();
    }

    /** The crop that the started request asks for, after its result comes back as RESULT_OK. */
    private Intent cropAfter(ShadowActivity.IntentForResult request, int aspect) {
        // The picked picture comes back as a content uri.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // A cube face asks for a square 10 by 10 crop; the background, aspect 11, asks for 11 by
        // 18.
        assertEquals(Arrays.asList(aspect, aspect == 10 ? 10 : 18),
                Arrays.asList(crop.intent.getIntExtra("aspectX", 0), crop.intent.getIntExtra("aspectY", 0)));
        return crop.intent;
    }

    /** Writes the cropped picture where the crop was asked to, and returns it as RESULT_OK. */
    private String crop(Intent crop, int size) throws Exception {
        // The crop's output path is where the app expects the cropped file to be.
        String path = ((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // Writes a picture of size by size pixels, so the width read later tells the crops apart.
        WallpaperTest.picture(path, size, size);
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
        return path;
    }

    @Test
    public void settingsShowsItsFourEntriesAndATapOpensOne() {
        // Five texts: "Ad" followed by the four entries.
        assertEquals(Arrays.asList("Ad", "Add Cube Images", "Gallery Background", "Cube Control", "Default Settings"),
                StartApp.texts(activity.findViewById(R.id.mainContent)));
        assertTrue(ShadowLog.getLogsForTag("AnalyticsTracker").get(0).msg.contains("screen: Settings"));
        // A drag over the row must not open its screen.
        StartApp.drag(activity, "Default Settings", -100);
        assertTrue(screen() instanceof MainMenuFragment);
        StartApp.tap(activity, "Cube Control");
        assertTrue(screen() instanceof CubeControlFragment);
        // Back returns to the menu, so opened screens sit on the back stack.
        activity.onBackPressed();
        assertTrue(screen() instanceof MainMenuFragment);
        StartApp.tap(activity, "Default Settings");
        // The Default Settings row opens GalleryFragment.
        assertTrue(screen() instanceof GalleryFragment);
    }

    @Test
    public void addCubeImagesFillsTheTappedSlotFromTheGalleryOrTheCamera() throws Exception {
        // Slot 2 starts with a 30 by 20 file and slot 3 with the bg5 drawable; every other slot
        // falls back to bg1.
        PreferenceStore.putString("imgfile2", WallpaperTest.picture(30, 20).getPath(), activity);
        PreferenceStore.putInt("img3", R.drawable.bg5, activity);
        StartApp.tap(activity, "Add Cube Images");
        assertTrue(screen() instanceof ImagePickerFragment);
        assertEquals("Add Cube Images", activity.getSupportActionBar().getTitle());
        assertEquals(Arrays.asList("Add Image 1", "Add Image 2", "Add Image 3", "Add Image 4", "Add Image 5", "Add Image 6"),
                StartApp.texts(activity.findViewById(R.id.recycler_view)));
        // bg1's corner pixel, the fallback for slot 1.
        assertEquals(Color.rgb(183, 28, 28), rowPicture(0).getPixel(0, 0));
        assertEquals(30, rowPicture(1).getWidth());
        // bg5's corner pixel, the same colour checked on the default-settings preview.
        assertEquals(Color.rgb(74, 20, 140), rowPicture(2).getPixel(0, 0));

        ShadowActivity.IntentForResult pick = choose("Add Image 4", 0);
        // Gallery starts an ACTION_CHOOSER, where the background row uses ACTION_PICK directly.
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        String first = crop(cropAfter(pick, 10), 40);
        assertEquals(first, saved("imgfile4"));
        assertEquals(40, rowPicture(3).getWidth());

        ShadowActivity.IntentForResult capture = choose("Add Image 4", 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The camera writes to temp_photo.jpg, which the crop then takes as its input.
        assertEquals("temp_photo.jpg", ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        Intent cropIntent = cropAfter(capture, 10);
        assertEquals("temp_photo.jpg", cropIntent.getData().getLastPathSegment());
        // A cancelled crop keeps the slot's earlier file.
        shadow.receiveResult(cropIntent, Activity.RESULT_CANCELED, null);
        assertEquals(first, saved("imgfile4"));
        String second = crop(cropAfter(choose("Add Image 4", 1), 10), 50);
        assertNotEquals(first, second);
        assertEquals(second, saved("imgfile4"));
        // A second crop saves under a new name and deletes the file it replaces.
        assertFalse(new File(first).exists());
        assertEquals(50, rowPicture(3).getWidth());

        // Cancel starts nothing and closes the chooser.
        assertNull(choose("Add Image 1", 2));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The camera's picture reaches the screen made again while the camera was open.
        capture = choose("Add Image 5", 1);
        ShadowActivity again = shadowOf(controller.recreate().get());
        // The result reaches an activity made again while the camera was open, with no data, and
        // still leads to a crop of temp_photo.jpg.
        again.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals("temp_photo.jpg", again.getNextStartedActivityForResult().intent.getData().getLastPathSegment());
    }

    @Test
    public void galleryBackgroundCropsThePickedPictureIntoTheWallpapersBackground() throws Exception {
        File previous = WallpaperTest.picture(8, 8);
        PreferenceStore.putString("bgfile", previous.getPath(), activity);
        StartApp.tap(activity, "Gallery Background");
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // A cancelled pick starts no crop.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivityForResult());
        StartApp.tap(activity, "Gallery Background");
        // A cancelled crop leaves the saved background as it was.
        shadow.receiveResult(cropAfter(shadow.getNextStartedActivityForResult(), 11), Activity.RESULT_CANCELED, null);
        assertEquals(previous.getPath(), saved("bgfile"));
        StartApp.tap(activity, "Gallery Background");
        assertEquals(crop(cropAfter(shadow.getNextStartedActivityForResult(), 11), 24), saved("bgfile"));
        // The background's earlier file is deleted once the new crop is saved.
        assertFalse(previous.exists());
        // The seventh texture the engine loads has the size of the new 24 by 24 crop, so the
        // background now comes from this file.
        assertEquals("24x24", StartApp.textureSizes(StartApp.startEngine()).get(6));

        StartApp.tap(activity, "Gallery Background");
        // With activity checking on, an intent that no activity handles cannot start, so the crop
        // request fails and the toast shows.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/picked")));
        assertEquals("Whoops - your device doesn't support the crop action!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void defaultSettingsAppliesTheChosenBackgroundEverywhere() throws Exception {
        // Paths that Default Settings must clear.
        PreferenceStore.putString("bgfile", "/old/background.png", activity);
        PreferenceStore.putString("imgfile2", "/old/face.png", activity);
        StartApp.tap(activity, "Default Settings");
        screen();
        assertEquals("Default Settings", activity.getSupportActionBar().getTitle());
        Gallery gallery = (Gallery) activity.findViewById(R.id.gallery);
        // Ten backgrounds to choose from.
        assertEquals(10, gallery.getCount());
        // Position 4 is bg5, as the saved ids below confirm.
        gallery.setSelection(4);
        shadowOf(Looper.getMainLooper()).idle();
        ImageView preview = (ImageView) activity.findViewById(R.id.switcher);
        assertEquals(Color.rgb(74, 20, 140), ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0));
        for (int i = 0; i < gallery.getChildCount(); i++) {
            View thumbnail = gallery.getChildAt(i).findViewById(R.id.imgGalleryItem);
            // Only the selected thumbnail gets the AliceBlue background; the others have a colour
            // of 0.
            assertEquals(gallery.getPositionForView(thumbnail) == 4 ? activity.getColor(R.color.AliceBlue) : 0,
                    ((ColorDrawable) thumbnail.getBackground()).getColor());
        }
        StartApp.tap(activity, "Set Background");
        // Picture files are cleared to "" so the drawables saved below take effect.
        assertEquals("", saved("bgfile"));
        assertEquals(R.drawable.bg5, PreferenceStore.getInt("bg", 0, activity));
        // All six faces get the same drawable as the background.
        for (int face = 1; face <= 6; face++) {
            assertEquals("", saved("imgfile" + face));
            assertEquals(R.drawable.bg5, PreferenceStore.getInt("img" + face, 0, activity));
        }
        assertEquals("Set Default Setting Successfully !", ShadowToast.getTextOfLatestToast());
        // The screen finishes after saving.
        assertTrue(activity.isFinishing());
    }
}
