/*
 * Process-wide singleton that reads LOCK_TYPE from the PreferenceStore file once, at the first
 * getInstance, with 0 as the default; later writes to the stored key don't change the cached
 * field.
 */
package com.pelleno.smartlocker.lockstyle;

import android.content.Context;

import com.pelleno.smartlocker.e.PreferenceStore;

/** The lock style that the user chose; lockType is the stored LOCK_TYPE. */
public class LockStyleManager {
    private static LockStyleManager instance;
    public int lockType;

    private LockStyleManager(Context context) {
        lockType = new PreferenceStore(context).getInt("LOCK_TYPE", 0);
    }

    /**
     * Only the first caller's context is used.
     */
    public static synchronized LockStyleManager getInstance(Context context) {
        if (instance == null) {
            instance = new LockStyleManager(context);
        }
        return instance;
    }
}
