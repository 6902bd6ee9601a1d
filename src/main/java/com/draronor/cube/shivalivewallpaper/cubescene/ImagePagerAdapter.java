package com.draronor.cube.shivalivewallpaper.cubescene;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.aa;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

class ImagePagerAdapter extends aa {

    private static ArrayList<Integer> images;
    private final LayoutInflater inflater;

    public ImagePagerAdapter(Context context, ArrayList<Integer> images) {
        this.images = images;

        inflater = LayoutInflater.from(context);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int a() {
        return images.size();
    }

    @Override
    public Object a(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, view, false);
        assert imageLayout != null;
        ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        imageView.setImageResource(images.get(position));
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean a(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void a(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable b() {
        return null;
    }

}
