/*
 * Pager adapter that shows one drawable resource per page, inflating a fresh page view on demand
 * and using that view itself as the page key, so isViewFromObject is a plain equality check and
 * destroyItem only removes the view from the container.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class ImagePagerAdapter extends PagerAdapter {

    /**
     * Static, so every instance reads the list passed to the most recent constructor.
     */
    private static ArrayList<Integer> images;
    private final LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<Integer> images) {
        this.images = images;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        assert imageLayout != null;
        ImageView imageView = imageLayout
                .findViewById(R.id.image);
        imageView.setImageResource(images.get(position));
        view.addView(imageLayout, 0);
        // The inflated view is the key the pager later hands back to isViewFromObject and
        // destroyItem.
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // No page state is saved, so restoreState has nothing to read.
        return null;
    }

}
