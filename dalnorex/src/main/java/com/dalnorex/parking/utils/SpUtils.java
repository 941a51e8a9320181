/*
 * Stores and reads values in the default SharedPreferences, choosing the typed call from the
 * runtime type of the value or of the default.
 */
package com.dalnorex.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's saved values, in its default preferences. get returns the stored value of the
 * default's type, or the default.
 */
public class SpUtils {

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Any other type, including Long, Float and null, is stored as its String.valueOf
            // text; null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply writes in the background, so the value is readable at once from memory but may not
        // be on disk yet.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // A default that is neither Boolean nor Integer must be a String or null for this cast; a
        // key stored with another type makes the getter throw ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void clear(Context context) {
        // Removes every key in the default preferences, not only those written through this class.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }
}
