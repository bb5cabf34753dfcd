/*
 * Guides the user through MIUI permission settings via MiuiPermissionHelper. Each visible row
 * opens a system settings screen and then starts NoticeActivity for result with a notice key and
 * its own request code: 1 skip lock, 2 V5 popup, 3 auto start, 4 V6 popup. onActivityResult
 * rechecks the permission for that code and either hides the row once it is granted or finishes
 * the screen.
 */
package com.pelleno.smartlocker.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.ztui.MiuiPermissionHelper;

public class SetMIUIActivity extends Activity implements View.OnClickListener {

    private View popupWindowsView;
    private View autoStartView;
    /**
     * Set only by a click on the skip-lock row; onActivityResult ignores request code 1 until
     * then, and nothing clears it.
     */
    private boolean skipScreenLockPending = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_miui);

        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setIcon(R.drawable.transparent);
        actionBar.setDisplayUseLogoEnabled(false);

        autoStartView = findViewById(R.id.auto_start);
        popupWindowsView = findViewById(R.id.show_popup_windows);

        // On V5, only rows for permissions still missing are shown. Otherwise the skip lock row is
        // hidden and the popup row is always shown.
        if(MiuiPermissionHelper.isMiuiV5()) {
            if(MiuiPermissionHelper.needsAutoStart(this)) {
                autoStartView.setVisibility(View.VISIBLE);
                autoStartView.setOnClickListener(this);
            }

            if(MiuiPermissionHelper.needsPopupWindow(this)) {
                popupWindowsView.setVisibility(View.VISIBLE);
                popupWindowsView.setOnClickListener(this);
            }
            findViewById(R.id.skip_screen_lock).setOnClickListener(this);
        } else {
            findViewById(R.id.skip_screen_lock).setVisibility(View.GONE);
            popupWindowsView.setVisibility(View.VISIBLE);
            popupWindowsView.setOnClickListener(this);
        }
        findViewById(R.id.button_ok).setOnClickListener(this);

        // The extra defaults to true when absent, so the failure header shows unless the caller
        // passes false.
        boolean showTitle = getIntent().getBooleanExtra("SHOW_TITLE",true);

        if(showTitle) {
            findViewById(R.id.notice_title).setVisibility(View.GONE);
            findViewById(R.id.fail_title).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.notice_title).setVisibility(View.VISIBLE);
            findViewById(R.id.fail_title).setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_ok:
                finish();
                break;
            case R.id.show_popup_windows:
                // V5 opens the app permission page under code 2, and V6 opens its popup settings
                // under code 4. On neither version the click does nothing, even though the row is
                // visible on every non-V5 device.
                if(MiuiPermissionHelper.isMiuiV5()) {
                    MiuiPermissionHelper.openAppPermissionSettings(this, "com.pelleno.smartlocker");
                    Intent intent = new Intent(this, NoticeActivity.class);
                    intent.putExtra("EXTRA_NOTICE_KEY", "SHOW_POPUP_WINDOWS");
                    startActivityForResult(intent,2);
                } else {
                    if(MiuiPermissionHelper.isMiuiV6()) {
                        MiuiPermissionHelper.openV6PopupSettings(this);
                        Intent intent = new Intent(this, NoticeActivity.class);
                        intent.putExtra("EXTRA_NOTICE_KEY", "V6_SHOW_POPUP_WINDOWS");
                        startActivityForResult(intent,4);
                    }
                }
                break;
            case R.id.skip_screen_lock:
                MiuiPermissionHelper.openSkipScreenLockSettings(this);
                Intent intent = new Intent(this, NoticeActivity.class);
                intent.putExtra("EXTRA_NOTICE_KEY","SKIP_SCREEN_LOCK");
                startActivityForResult(intent, 1);
                // Set after the launch; the result arrives later, so the flag is in place before
                // onActivityResult runs.
                skipScreenLockPending = true;
                break;

            case R.id.auto_start:
                MiuiPermissionHelper.openAppPermissionSettings(this, "com.pelleno.smartlocker");
                Intent autoStart = new Intent(this, NoticeActivity.class);
                autoStart.putExtra("EXTRA_NOTICE_KEY","AUTO_START");
                startActivityForResult(autoStart,3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The screen closes only if auto-start and popup are both granted by then; if either is
        // still needed, it stays open with those rows.
        if(requestCode == 1 && skipScreenLockPending) {
            if(!MiuiPermissionHelper.needsAutoStart(this) && !MiuiPermissionHelper.needsPopupWindow(this)){
                finish();
            }
        } else if(requestCode == 3) {
            if(!MiuiPermissionHelper.needsAutoStart(this)) {
                autoStartView.setVisibility(View.GONE);
            }
        } else if(requestCode == 2) {
            if(!MiuiPermissionHelper.needsPopupWindow(this)) {
                popupWindowsView.setVisibility(View.GONE);
            }
        } else if(requestCode == 4) {
            finish();
        }
    }
}
