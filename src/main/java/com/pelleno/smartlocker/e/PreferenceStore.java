/*
 * Wrapper over one SharedPreferences file per concrete class; each getter returns defValue when
 * the key is absent, and each setter writes a single key.
 */
package com.pelleno.smartlocker.e;

import android.content.Context;
import android.content.SharedPreferences;

/** Stored settings, in a preferences file named after the class. Read with another type, a value throws. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        // getSimpleName of the runtime class gives PreferenceStore and PasswordCacheManager
        // separate files; MODE_PRIVATE keeps them to this app.
        prefs = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new value.
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
