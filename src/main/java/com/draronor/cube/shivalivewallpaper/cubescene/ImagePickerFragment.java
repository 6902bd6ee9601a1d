/*
 * Shows the six cube images in a list and lets the user replace any one of them from the gallery
 * or the camera. setupRecycler loads each slot from its stored file path and falls back to a
 * stored drawable id, and a tap on a row records its slot and opens a chooser dialog. Both sources
 * lead to cropImage, which starts a 1:1 crop (request 3). The crop result stores the new path for
 * the slot and refreshes its row. selectedIndex carries the slot across these activity round
 * trips; the request codes are 1 for the gallery, 2 for the camera and 3 for the crop.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.TempFileProvider;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerFragment extends Fragment {

    /**
     * A slot index from 0 to 5; preference keys add one, so index 0 maps to imgfile1 and img1.
     */
    private int selectedIndex = 0;
    /**
     * The fixed file on external storage that the camera writes to, so each shot overwrites the
     * previous one. Read back when the camera result for request 2 arrives, also in a fragment
     * made again while the camera was open.
     */
    private final File tempPhotoFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
    private ArrayList<ImageItem> images;
    private ImageAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        SettingPreferenceActivity.titleBar.setTitle(getString(R.string.add_cube_img));
        setupRecycler(view);
        return view;
    }

    private void setupRecycler(View view) {
        RecyclerView recycler = view.findViewById(R.id.recycler_view);

        // Tells RecyclerView that changes to its items do not change its own size.
        recycler.setHasFixedSize(true);

        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        recycler.setItemAnimator(new DefaultItemAnimator());

        images = new ArrayList<ImageItem>();
        Bitmap bmp;
        for (int i = 0; i < 6; i++) {
            // When no bitmap comes back from the stored path, the drawable id stored under imgN is
            // decoded instead, with bg1 as the default.
            bmp = BitmapDecoder.decodeSampledBitmap(PreferenceStore.getString("imgfile" + (i + 1), "", getActivity().getApplicationContext()));
            if (bmp == null) {
                bmp = BitmapFactory.decodeResource(getResources(), PreferenceStore.getInt("img" + (i + 1), R.drawable.bg1, getContext()));
            }
            images.add(new ImageItem(bmp, "Add Image " + (i + 1)));
        }

        adapter = new ImageAdapter(images);
        recycler.setAdapter(adapter);
        // Only a completed single tap returns true here, so drags and flings across rows do not
        // open the dialog.
        final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return true;
            }
        });

        // a tap on a row opens the chooser for that image slot
        recycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                if (child != null && gestureDetector.onTouchEvent(e)) {
                    // Records which slot the later crop result will update.
                    selectedIndex = rv.getChildAdapterPosition(child);
                    showPickerDialog();
                }
                // Returning false never takes over the touch stream, so the list still scrolls
                // normally.
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
    }

    private void showPickerDialog() {
        // ActionClickListener compares the chosen label, so these strings must match the ones it
        // checks.
        final CharSequence[] items = {"Gallery", "Camera", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Choose Action");
        builder.setItems(items, new ActionClickListener(items));
        builder.show();
    }

    private void pickFromGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image's content URI comes back in the result intent under request code 1.
        startActivityForResult(
                Intent.createChooser(pickIntent, ""), 1);
    }


    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The camera writes the full image to tempPhotoFile, and case 2 reads that file rather
            // than the result intent.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhotoFile));
            startActivityForResult(takePictureIntent, 2);
        } catch (ActivityNotFoundException anfe) {
            Log.d("tag", "cannot take picture", anfe);
        }
    }

    /**
     * Maps the tapped dialog row, by its label, to a gallery pick, a photo or a dismiss.
     */
    class ActionClickListener implements DialogInterface.OnClickListener {


        private final CharSequence[] choices;

        ActionClickListener(CharSequence[] choices) {
            this.choices = choices;
        }

        public void onClick(DialogInterface dialog, int item) {

            if (choices[item].equals("Gallery")) {
                pickFromGallery();
            } else if (choices[item].equals("Camera")) {
                takePhoto();

            } else if (choices[item].equals("Cancel")) {
                dialog.dismiss();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    cropImage(Uri.fromFile(tempPhotoFile));
                    break;
                case 1:
                    cropImage(data.getData());
                    break;

                case 3:
                    // The file stored earlier for this slot is deleted, and the path from the crop
                    // result is stored whether or not the delete succeeds.
                    File fdelete = new File(PreferenceStore.getString("imgfile" + (selectedIndex + 1), "", getActivity().getApplicationContext()));
                    if (fdelete.delete()) {
                        PreferenceStore.putString("imgfile" + (selectedIndex + 1), data.getData().getPath(), getActivity().getApplicationContext());
                    } else {
                        PreferenceStore.putString("imgfile" + (selectedIndex + 1), data.getData().getPath(), getActivity().getApplicationContext());
                    }
                    // Decodes the cropped file into the slot's item so the list shows it without a
                    // reload.
                    images.get(selectedIndex).setBitmap(BitmapDecoder.decodeSampledBitmap(data.getData().getPath()));
                    adapter.notifyDataSetChanged();
                    return;

            }
            // Reached after cases 1 and 2 and for any other request code; case 3 returns before
            // it.
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    private void cropImage(Uri imageUri) {
        try {
            // Devices with no activity for this action throw ActivityNotFoundException, which the
            // handler below reports with a toast.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(imageUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("aspectX", 10);
            cropIntent.putExtra("aspectY", 10);
            // The crop is written to the file that TempFileProvider returns for "Temp", and case 3
            // then reads the path from the result intent's data.
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(TempFileProvider.getFile(getActivity().getApplication(), "Temp")));
            startActivityForResult(cropIntent, 3);

        } catch (ActivityNotFoundException anfe) {

            Toast.makeText(getActivity(), "Whoops - your device doesn't support the crop action!",
                    Toast.LENGTH_SHORT).show();
        }
    }
}
