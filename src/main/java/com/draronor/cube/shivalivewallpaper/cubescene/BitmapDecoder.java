/*
 * Decodes an image file into a Bitmap in two passes: a bounds-only read gets the size, then a
 * second read decodes it downsampled by a power of two so the longer side ends up at or below 1000
 * pixels.
 */
package com.draronor.cube.shivalivewallpaper.cubescene;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;

class BitmapDecoder {

    static Bitmap decodeSampledBitmap(String path) {
        Bitmap bitmap = null;
        File imgFile = new File(path);
        try {
            int inSampleSize = 1;
            BitmapFactory.Options options = new BitmapFactory.Options();
            //just obtain the info
            options.inJustDecodeBounds = true;
            FileInputStream stream1 = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(stream1, null, options);
            stream1.close();

            // Worked case: 3000x2000 gives a max of 3000, log(1000/3000)/log(0.5) ≈ 1.58, ceil 2,
            // so inSampleSize is 4 and about 750x500 is decoded; images within 1000 keep 1.
            if (options.outHeight > 1000 || options.outWidth > 1000) {
                inSampleSize = (int) Math.pow(
                        2,
                        (int) Math.ceil(Math.log(1000
                                / (double) Math.max(options.outHeight, options.outWidth))
                                / Math.log(0.5)));
            }

            options = new BitmapFactory.Options();
            options.inSampleSize = inSampleSize;

            //really decode it
            FileInputStream stream2 = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(stream2, null, options);
            stream2.close();
        } catch (Exception e) {

        }
        // Null when any step throws, such as a missing file.
        return bitmap;
    }

}
