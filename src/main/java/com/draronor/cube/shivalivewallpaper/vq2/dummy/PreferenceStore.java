/*
 * Static helpers that read and write single keys in the default SharedPreferences of the given
 * context. Every call fetches the preferences again, so any context of the app reaches the same
 * store.
 */
package com.draronor.cube.shivalivewallpaper.vq2.dummy;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default shared preferences.
 */
public class PreferenceStore {

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defaultValue, Context context) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void putString(String key, String value, Context context) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get straight after a put sees the new value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defaultValue, Context context) {
        // SharedPreferences throws ClassCastException when the key holds a value that is not an
        // int.
        return preferences(context).getInt(key, defaultValue);
    }

    public static void putInt(String key, int value, Context context) {
        preferences(context).edit().putInt(key, value).apply();
    }

    public static void remove(String key, Context context) {
        // After removal, a get returns the caller's default again.
        preferences(context).edit().remove(key).apply();
    }
}
