/*
 * Wraps the app's default SharedPreferences in static calls that read and write slider volumes and
 * register change listeners. getInstance stores the preferences in a static field, so it must run
 * before any other method here; until then that field is null.
 */
package com.lorvatix.simpledrumsdeluxe.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The per-sound slider volumes, kept as ints in the app's default SharedPreferences.
 */
public final class PrefsHelper {
    private static final PrefsHelper INSTANCE = new PrefsHelper();
    private static SharedPreferences preferences;

    private PrefsHelper() {
    }

    public static PrefsHelper getInstance(Context context) {
        // The field is reassigned on every call, so a later call with another context replaces the
        // instance that every static method reads.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return INSTANCE;
    }

    public static float getVolume(String key, int defaultValue) {
        // The stored int is widened to float, so a saved 5 comes back as 5.0f; the default is used
        // when the key is absent.
        return preferences.getInt(key, defaultValue);
    }

    public static void putValue(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background.
        preferences.edit().putInt(key, value).apply();
    }

    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
