/*
 * Holds the running Application for static access; getInstance returns null until onCreate has
 * stored it.
 */
package com.pelleno.smartlocker;

import android.app.Application;

public class LockerApplication extends Application {
    private static LockerApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static LockerApplication getInstance() {
        return instance;
    }
}
