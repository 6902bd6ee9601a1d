/*
 * Holds one image slot's fixed label and a bitmap that can be replaced after the user picks a new
 * image.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.graphics.Bitmap;

class ImageItem {
    private final String label;
    private Bitmap bitmap;

    ImageItem(Bitmap b, String name) {
        bitmap = b;
        label = name;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    void setBitmap(Bitmap b) {
        bitmap = b;
    }

    public String getLabel() {
        return label;
    }
}
