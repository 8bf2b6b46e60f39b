/*
 * Reads and writes single keys of one private preferences file named "prevention". Each write
 * commits through apply(), so the new value is readable at once while the disk write happens in
 * the background.
 */
package com.calratro.iot.prevention.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved settings (account, NFC mode, splash image …) in one preferences file.
 */
public class PrefUtil {

    private static final String NAME = "prevention";
    private final SharedPreferences preferences;

    public PrefUtil(Context context) {
        // Taking the application context keeps this object from holding on to a short-lived
        // activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first extra argument is used as the default; with none, a missing key gives null.
     */
    public String getString(String key, String... defaultValue) {
        return preferences.getString(key, defaultValue.length > 0 ? defaultValue[0] : null);
    }

    /**
     * With no default given, a missing key gives 0.
     */
    public int getInt(String key, int... defaultValue) {
        return preferences.getInt(key, defaultValue.length > 0 ? defaultValue[0] : 0);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void saveInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void deleteForKey(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * Removes every key in the file, not only those this class wrote.
     */
    public void clear() {
        preferences.edit().clear().apply();
    }
}
