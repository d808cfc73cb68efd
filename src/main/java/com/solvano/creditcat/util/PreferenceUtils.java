package com.solvano.creditcat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's SharedPreferences, set up by init at start.
 */
public class PreferenceUtils {
    private static SharedPreferences sPreferences;

    /**
     * Must run before any other method, or they meet a null field.
     */
    public static void init(Context context) {
        sPreferences = context.getSharedPreferences("creditcat", Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply writes in the background, but getString sees the new value at once.
        sPreferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when key is absent.
     */
    public static String getString(String key) {
        return sPreferences.getString(key, null);
    }

    public static void remove(String key) {
        sPreferences.edit().remove(key).apply();
    }
}
