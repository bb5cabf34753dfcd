/*
 * Two password fields and an OK button from choose_lock_backup; each tap checks the entries and
 * either marks a field or saves and closes.
 */
package com.pelleno.smartlocker.lockstyle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.activity.BaseActivity;
import com.pelleno.smartlocker.c.PasswordCacheManager;

/**
 * Sets the backup password. OK with two equal, non-empty entries stores it and returns RESULT_OK;
 * otherwise the field at fault says why. Back returns RESULT_CANCELED.
 */
public class ChooseLockBackup extends BaseActivity implements View.OnClickListener {
    private EditText password;
    private EditText confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_lock_backup);
        setTitle(R.string.backup_password);
        password = findViewById(R.id.password);
        confirm = findViewById(R.id.confirm_password);
        findViewById(R.id.button_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String entered = password.getText().toString();
        // Emptiness is checked first, so two empty fields flag the password field, not the
        // confirmation.
        if (entered.isEmpty()) {
            password.setError(getString(R.string.password_empty));
        } else if (!entered.equals(confirm.getText().toString())) {
            confirm.setError(getString(R.string.password_mismatch));
        } else {
            // Stored as entered, under BACKUP_PASSWORD in the PasswordCacheManager file.
            new PasswordCacheManager(this).putString("BACKUP_PASSWORD", entered);
            // The result is set before finish so the caller's onActivityResult gets RESULT_OK;
            // leaving by Back keeps the default RESULT_CANCELED.
            setResult(RESULT_OK);
            finish();
        }
    }
}
