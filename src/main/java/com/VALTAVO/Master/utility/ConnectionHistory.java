package com.VALTAVO.Master.utility;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The connection history, a JSON array, and stored flags, all in the app's preferences.
 */
public class ConnectionHistory {
    /** Set once the user has accepted the privacy policy. */
    public static final String KEY_PRIVACY_ACCEPTED = "privacy_accepted";

    private static final String PREFS_NAME = "vpn_history";
    private static final String KEY_HISTORY = "history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored history, or an empty array when none is stored or it cannot be read.
     */
    public static JSONArray getHistory(Context context) {
        try {
            return new JSONArray(prefs(context).getString(KEY_HISTORY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    public static void saveHistory(Context context, JSONArray history) {
        prefs(context).edit().putString(KEY_HISTORY, history.toString()).apply();
    }

    public static boolean hasFlag(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void setFlag(Context context, String key) {
        prefs(context).edit().putBoolean(key, true).apply();
    }
}
