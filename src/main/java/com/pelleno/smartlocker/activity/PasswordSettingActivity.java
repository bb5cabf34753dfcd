/*
 * Settings screen that keeps a backup-password switch in step with the "AUTO_START_DIY" preference
 * and opens a password question dialog. The switch starts from the stored value. Turning it on
 * launches ChooseLockBackup for result with request code 34, and onActivityResult then writes both
 * the preference and the switch from that result. Turning it off clears the preference at once.
 */
package com.pelleno.smartlocker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.pelleno.smartlocker.LockerApplication;
import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.c.PasswordCacheManager;
import com.pelleno.smartlocker.e.PreferenceStore;
import com.pelleno.smartlocker.lockstyle.ChooseLockBackup;
import com.pelleno.smartlocker.lockstyle.LockStyleManager;
import com.pelleno.smartlocker.ztui.materialdesign.SwitchButton;

public class PasswordSettingActivity extends BaseActivity implements  View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    private PasswordCacheManager passwordCache;
    private LockStyleManager lockStyle;
    private int lockType;
    /**
     * Static, so every onCreate replaces it and all instances of this activity share the latest
     * one.
     */
    private static PreferenceStore prefs;
    private SwitchButton backupPasswordSwitch;
    private RelativeLayout changePasswordLayout;
    private RelativeLayout questionPasswordLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_passwrod);
        setTitle(R.string.password_setting);
        passwordCache = new PasswordCacheManager(LockerApplication.getInstance());
        lockStyle = LockStyleManager.getInstance(this.getApplicationContext());
        prefs = new PreferenceStore(LockerApplication.getInstance());
        // Copied once at creation as a plain int, so later changes in LockStyleManager are not
        // seen here.
        lockType = lockStyle.lockType;

        backupPasswordSwitch = findViewById(R.id.set_backup_password);
        changePasswordLayout = findViewById(R.id.change_password);
        questionPasswordLayout = findViewById(R.id.question_password);

        // The saved state is restored before the listener is attached, so opening the screen never
        // launches ChooseLockBackup.
        backupPasswordSwitch.setChecked(prefs.getBoolean("AUTO_START_DIY",false));

        backupPasswordSwitch.setOnCheckedChangeListener(this);

        changePasswordLayout.setOnClickListener(this);
        questionPasswordLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_password:
                // The question dialog is shown as a fragment tagged "dialog", with 1 as its only
                // argument.
                PasswordQuestionDialog.newInstance(1).show(getSupportFragmentManager(), "dialog");
                break;
        }
    }

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.set_backup_password:
                // Checking the switch does not store anything yet; the switch stays on only until
                // onActivityResult confirms or reverts it.
                if(isChecked){
                    Intent intent = new Intent(this, ChooseLockBackup.class);
                    startActivityForResult(intent, 34);
                } else {
                    // Turning the switch off needs no confirmation, so the preference is cleared
                    // right away.
                    prefs.putBoolean("AUTO_START_DIY", false);
                    backupPasswordSwitch.setChecked(false);
                }
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 34 is the ChooseLockBackup launch above. RESULT_OK stores true. Any other
        // result, such as RESULT_CANCELED after a back press, stores false and unchecks the
        // switch, so the switch is left on only after a confirmed backup.
        if(requestCode == 34) {
            if(resultCode == Activity.RESULT_OK) {
                prefs.putBoolean("AUTO_START_DIY",true);
                backupPasswordSwitch.setChecked(true);
            } else {
                prefs.putBoolean("AUTO_START_DIY",false);
                backupPasswordSwitch.setChecked(false);
            }
        }
    }
}
