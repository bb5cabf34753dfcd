/*
 * Launcher list: row labels come from R.array.screens, and a tap starts the activity at the same
 * index in SCREENS.
 */
package com.pelleno.smartlocker.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelleno.smartlocker.R;

/** The launcher: lists the app's screens, and each entry opens its screen. */
public class MainActivity extends ListActivity {
    /**
     * Order must match R.array.screens entry for entry, since a row's position is used directly as
     * the index here.
     */
    static final Class<?>[] SCREENS = { PasswordSettingActivity.class, PersonSettingsFragment.class,
            PrivacyActivity.class, RecommendActivity.class, SetMIUIActivity.class };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.screens)));
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        // For example, position 0 opens PasswordSettingActivity and position 4 opens
        // SetMIUIActivity.
        startActivity(new Intent(this, SCREENS[position]));
    }
}
