/*
 * Settings menu screen: a RecyclerView lists four labelled entries, and a touch listener maps the
 * tapped row position to an action. Row 0 opens the image picker fragment, after an interstitial
 * ad when online. Row 1 starts a system image pick whose result (request 1) starts a crop (request
 * 2), and the crop result's path is stored under the bgfile preference. Rows 2 and 3 replace the
 * main content with other fragments, and a native ad is placed in the layout when the view is
 * created.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.draronor.adsconfig.AdsManager;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.PreferenceStore;
import com.draronor.cube.shivalivewallpaper.vq2.dummy.TempFileProvider;

import java.io.File;
import java.util.ArrayList;

public class MainMenuFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        setupRecyclerView(view);
        AdsManager.getInstance(getActivity()).showNativeAd(view.findViewById(R.id.adnative));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen under the name Settings each time the fragment resumes, through a
        // static tracker held by SettingPreferenceActivity.
        SettingPreferenceActivity.tracker.trackScreen("Settings");

    }

    private void setupRecyclerView(View view) {

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The order of these strings sets the row positions the touch listener switches on, so
        // reordering them changes which action each row triggers.
        final ArrayList<String> data = new ArrayList<String>();
        data.add(getString(R.string.add_cube_img));
        data.add(getString(R.string.gellery_bg));
        data.add(getString(R.string.cube_control));
        data.add(getString(R.string.default_settings));

        recyclerView.setAdapter(new MenuAdapter(data));

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // Returns true only when a touch ends as a single tap, so scrolls do not trigger a
            // menu action.
            final GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Finds the row under the touch; touches on empty space give null and are ignored.
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                if (child != null && gestureDetector.onTouchEvent(e)) {
                    // Position is the adapter index, matching the order of data above; the back
                    // stack is popped for every tapped row, including rows 0 and 1 that return
                    // early.
                    int position = rv.getChildAdapterPosition(child);
                    // Clear Back Fragment before starting new one
                    getActivity().getSupportFragmentManager().popBackStack();
                    Fragment fragment = null;
                    // Rows 0 and 1 start their own flow and return true to consume the touch; rows
                    // 2 and 3 fall through to a replace transaction added to the back stack under
                    // startfragment, and the method then returns false.
                    switch (position) {
                        case 0:
                            showAdThenOpenFragment();
                            return true;
                        case 1:
                            pickImage();
                            return true;
                        case 2:
                            fragment = new CubeControlFragment();
                            break;
                        case 3:
                            fragment = new GalleryFragment();
                            break;
                        default:
                            break;

                    }


                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.mainContent, fragment, null)
                            .addToBackStack("startfragment")
                            .commit();
                }

                return false;
            }
            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }
            @Override public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
    }


    /**
     * The result for request code 1 comes back through onActivityResult and leads to the crop
     * step.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the gallery pick from pickImage; its content URI is passed on to the crop
        // step.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                beginCrop(data.getData());
            }
        }

        // Request 2 is the crop result: the file at the stored bgfile path is deleted, then the
        // preference is set to the path of the returned URI whether or not the delete succeeded.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {

                File bgfile = new File((PreferenceStore.getString("bgfile", "",
                        getActivity().getApplicationContext())));

                if (bgfile.delete()) {

                    // setting BG paras
                    PreferenceStore.putString("bgfile", data
                            .getData().getPath(), getActivity()
                            .getApplicationContext());
                } else {

                    // setting BG paras
                    PreferenceStore.putString("bgfile", data
                            .getData().getPath(), getActivity()
                            .getApplicationContext());

                }

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    // crop image cube
    private void beginCrop(Uri source) {
        try {
            // Asks a crop activity for an 11:18 crop written to the Temp file from
            // TempFileProvider; if no activity handles the action, a toast is shown and nothing is
            // stored.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(source, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 11);
            intent.putExtra("aspectY", 18);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(TempFileProvider.getFile(getActivity()
                    .getApplication(), "Temp")));

            startActivityForResult(intent, 2);

        } catch (ActivityNotFoundException ae) {
            Toast.makeText(getActivity(),
                    "Whoops - your device doesn't support the crop action!",
                    Toast.LENGTH_SHORT).show();

        }

    }


    private void showAdThenOpenFragment() {

        if (isNetworkAvailable()) {
            final ProgressDialog progdialog = new ProgressDialog(getActivity());
            progdialog.setTitle("Ads Loading Please wait...");
            progdialog.show();
            // The user cannot dismiss this dialog. Only onAdClosed or onAdFailedToLoad closes it, and
            // each then opens the image picker screen. If neither fires, the dialog stays up.
            progdialog.setCancelable(false);

            // The listener set below replaces any earlier listener on the interstitial that
            // AdsManager returns.
            final InterstitialAd interstitial = AdsManager.getInstance(getActivity()).getInterstitialAd();

            interstitial.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    progdialog.dismiss();
                    openImagePicker();


                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    progdialog.dismiss();
                    openImagePicker();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The ad is shown only once it is loaded; closing it is what then opens the
                    // picker.
                    if (interstitial.isLoaded()) {

                        interstitial.show();

                    }
                }

            });
        } else {
            openImagePicker();

        }
    }

    /**
     * Replaces the main content with ImagePickerFragment and records the transaction on the back
     * stack, so Back undoes the replacement.
     */
    private void openImagePicker() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.mainContent, new ImagePickerFragment(), null)
                .addToBackStack("startfragment")
                .commit();


    }


    /**
     * Counts a network as available when it is connecting as well as when connected; with no
     * active network the result is false.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();

        // if no network is available networkInfo will be null, otherwise check
        // if we are connected
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.isConnectedOrConnecting();
        }
        return false;

    }

}
