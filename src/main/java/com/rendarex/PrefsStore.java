/*
 * Reads and writes string settings in one private SharedPreferences file, looked up by name on
 * every call.
 */
package com.rendarex;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small string settings of the app, kept in its own SharedPreferences file.
 */
public class PrefsStore {
    private static final String PREFS_NAME = "PrefsStore";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a following
        // getString already sees the value.
        prefs(context).edit().putString(key, value).apply();
    }
}
