/*
 * Adds nothing to PreferenceStore; its class name gives it its own preferences file, so its keys
 * never mix with the settings.
 */
package com.pelleno.smartlocker.c;

import android.content.Context;

import com.pelleno.smartlocker.e.PreferenceStore;

/** The backup password, the security question and the rate flag, in a file apart from the settings. */
public class PasswordCacheManager extends PreferenceStore {
    public PasswordCacheManager(Context context) {
        super(context);
    }
}
