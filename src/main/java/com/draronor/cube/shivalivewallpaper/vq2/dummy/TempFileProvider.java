/*
 * Builds a fresh file path for crop output under the app's files directory.
 */
package com.draronor.cube.shivalivewallpaper.vq2.dummy;

import android.content.Context;

import java.io.File;
import java.util.UUID;

/**
 * Names the files that a crop is written to.
 */
public class TempFileProvider {

    /**
     * A new file under the app's files, named by prefix and a name of its own, so that no two calls
     * share a file.
     */
    public static File getFile(Context context, String prefix) {
        // A random UUID in the name keeps the files apart; the file itself is not created here.
        return new File(context.getFilesDir(), prefix + UUID.randomUUID() + ".jpg");
    }
}
