package com.brilalix.fastloan.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide key-value store over one SharedPreferences file. init must run first, as FLApplication
 * does. Strings read as null and Booleans as false while unset.
 */
public class PreferenceStore {
    private static SharedPreferences preferences;

    public static void init(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(String key, Class<T> type) {
        if (type == Boolean.class) {
            return (T) Boolean.valueOf(preferences.getBoolean(key, false));
        }
        return (T) preferences.getString(key, null);
    }

    public static void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void put(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
