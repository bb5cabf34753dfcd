/*
 * Builds its single padded text view in code and looks its text up by resource name at run time.
 */
package com.pelleno.smartlocker.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * Shown over a settings page: the instructions for its EXTRA_NOTICE_KEY, from the string named
 * notice_ and the key in lower case. A tap closes it.
 */
public class NoticeActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locale.ROOT keeps the lower-casing the same whatever the device language, so
        // V6_SHOW_POPUP_WINDOWS always becomes notice_v6_show_popup_windows.
        String key = getIntent().getStringExtra("EXTRA_NOTICE_KEY").toLowerCase(Locale.ROOT);
        TextView notice = new TextView(this);
        notice.setPadding(48, 48, 48, 48);
        notice.setText(getResources().getIdentifier("notice_" + key, "string", getPackageName()));
        notice.setOnClickListener(this);
        setContentView(notice);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
