/*
 * Writes and reads single values in the default shared preferences, choosing the typed put or get
 * from the runtime type of the value or the default. Booleans and Integers are stored natively.
 * Everything else is stored as its toString, so get returns a String for those keys.
 */
package com.lansaren.parking.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Values kept in the app's default preferences; the type of the value or default picks the getter.
 */
public class SpUtils {
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // Longs, floats and any other objects end up as strings here, so read such keys back
            // with a String default or null.
            editor.putString(key, value == null ? null : value.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        }
        // A null default, or any default that is not a Boolean or Integer, reaches this string
        // read.
        return preferences.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
