/*
 * Turns on the up arrow for every screen that extends it.
 */
package com.pelleno.smartlocker.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** The screens' base: shows the action bar's up arrow, which each screen handles as android.R.id.home. */
public class BaseActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme without an action bar gives null here, so the arrow is set only when a bar
        // exists.
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
