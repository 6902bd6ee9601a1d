/*
 * Start screen: a ViewPager pages through four drawables with a rotation effect and a circle
 * indicator, and a timer advances it every 3 seconds while the view exists. The Set Wallpaper
 * button logs an analytics event. When online, it then waits for an interstitial ad to close or
 * fail before opening the system live wallpaper screen with this app's CubeWallpaperService
 * preselected. If that launch throws, it falls back to the generic chooser.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.draronor.adsconfig.AdsManager;
import com.draronor.adsconfig.AnalyticsTracker;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class StartFragment extends Fragment {

    private ViewPager viewPager;
    /**
     * The order here is the page order; its length becomes pageCount, the value at which the
     * auto-swipe wraps back to the first page.
     */
    private final int[] drawableIds = new int[]{R.drawable.screen1,
            R.drawable.screen2, R.drawable.screen3,
            R.drawable.screen4,};
    private int pageCount = 0;
    /**
     * Index of the next page the timer moves to; written only inside pageRunnable.
     */
    private int currentPage = 0;
    private Timer swipeTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_start, container, false);
        setupViews(view);

        // on view click listener
        view.findViewById(R.id.setWallpaper).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //tracking action on wallpaper actions
                        AnalyticsTracker.getInstance(getActivity()).trackEvent("Click - Set Wallpaper");

                        setWallpaperWithAd();

                    }
                });
        return view;
    }

    private void setupViews(View view) {
        ArrayList<Integer> imageIds = new ArrayList<Integer>();
        viewPager = view.findViewById(R.id.pager);

        // The list is new, so it is always filled here from drawableIds in the same order.
        if (imageIds.size() == 0) {
            for (int id : drawableIds) {
                imageIds.add(id);
            }
        }
        viewPager.setAdapter(new ImagePagerAdapter(getActivity(),
                imageIds));

        CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(viewPager);

        final float density = getResources().getDisplayMetrics().density;
        // The radius is 7 dp converted to pixels: on a density of 2 it is 14 px.
        indicator.setRadius(7 * density);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Rotates each page about its vertical axis by -60 degrees per page of offset: the
                // centred page (0) is flat, a page one step right (1) is at -60, and one step left
                // (-1) is at 60.
                page.setRotationY(position * -60);
            }
        });

        pageCount = drawableIds.length;

        /*After setting the adapter use the timer */
        final Handler handler = new Handler();
        final Runnable pageRunnable = new Runnable() {
            public void run() {
                // Wraps before use, so with four pages the pages shown are 0, 1, 2, 3, 0, ...; the
                // first tick selects page 0, which is already current.
                if (currentPage == pageCount) {
                    currentPage = 0;
                }
                viewPager.setCurrentItem(currentPage++, true);
            }
        };
        // The TimerTask runs on the timer's own thread, so it only posts to the Handler. The
        // Handler runs pageRunnable on the thread that built this view. The first swipe comes
        // after 3 s, then one every 3 s, until the view is destroyed.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(pageRunnable);
            }
        }, 3000, 3000);


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling stops further ticks, so no more swipes are posted for a view that is gone.
        swipeTimer.cancel();
    }


    // open live wallpaper chooser after showing ad
    private void setWallpaperWithAd() {

        // checking for network
        if (isNetworkAvailable()) {
            // The user cannot dismiss this dialog. onAdClosed and onAdFailedToLoad both close it and
            // open the chooser. When offline, the chooser opens directly with no dialog.
            final ProgressDialog progresdialog = new ProgressDialog(getActivity());
            progresdialog.setTitle("Ads Loading Please wait...");
            progresdialog.show();
            progresdialog.setCancelable(false);

            // The listener replaces any earlier one on the interstitial from AdsManager;
            // onAdLoaded shows the ad, and closing it is what opens the chooser.
            final InterstitialAd interstitial = AdsManager.getInstance(getActivity()).getInterstitialAd();
            interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    progresdialog.dismiss();
                    openLiveWallpaperChooser();

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    progresdialog.dismiss();
                    openLiveWallpaperChooser();

                }

                @Override
                public void onAdLoaded() {

                    super.onAdLoaded();
                    if (interstitial.isLoaded()) {
                        interstitial.show();
                    }
                }

            });
        } else {
            openLiveWallpaperChooser();
        }
    }

    /**
     * Connecting counts as available; no active network gives false.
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

    @SuppressLint("NewApi")
    private void openLiveWallpaperChooser() {
        // The direct intent asks for this app's wallpaper service; any exception while building or
        // starting it, such as no activity handling the action, falls back to the generic live
        // wallpaper chooser.
        try {
            Intent directIntent = new Intent(
                    WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            directIntent
                    .putExtra(
                            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(getActivity(),
                                    CubeWallpaperService.class));
            startActivity(directIntent);
        } catch (Exception e) {
            Intent intent = new Intent();
            intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
            startActivity(intent);
        }
    }

}
