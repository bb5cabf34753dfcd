/*
 * Settings screen, built as an activity, for a vibration switch bound to "VIBRATE_FEEDBACK" and an
 * unlock-sound chooser bound to "UNLOCK_RING". onCreate reads the stored ringtone summary, builds
 * the views and then tries to load ringtone titles. Whether titles were loaded decides which
 * string array the unlock-sound dialog lists. Each listener writes its preference as soon as a
 * choice is made, with no separate save step.
 */
package com.pelleno.smartlocker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelleno.smartlocker.LockerApplication;
import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.e.AppUtils;
import com.pelleno.smartlocker.e.PreferenceStore;
import com.pelleno.smartlocker.ztui.materialdesign.SwitchButton;

import java.util.HashMap;

public class PersonSettingsFragment extends BaseActivity {

    PreferenceStore prefs;
    /**
     * Title shown in the sound summary. It starts from the stored summary, or the "none" string
     * when nothing is stored, and showRingtoneDialog replaces it on OK.
     */
    String currentRingtone;
    String defaultRingtone = null;
    TextView showSoundSummary;

    /**
     * Stays null unless loadRingtoneTitles finds a default notification sound with a non-empty
     * title. Null makes showUnlockRingDialog list the no-ring entries.
     */
    String[] ringtoneTitles;
    public HashMap ringtoneMap = new HashMap();

    /**
     * Pending choice in showRingtoneDialog. It is set to the current title's position when the
     * dialog opens, updated on each tap and applied only on OK.
     */
    int selectedRingtoneIndex;
    int ringtoneCount;

    Dialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_settings_person);

        prefs = new PreferenceStore(LockerApplication.getInstance());
        //默认铃声
        currentRingtone = prefs.getString("SYSTEM_RING_DEFAULT_SUMMARY", getResources().getString(R.string.show_sound_default_summary_none));
        // Keeps the starting value even after currentRingtone is changed.
        defaultRingtone = currentRingtone;

        initViews();
        loadRingtoneTitles();
    }

    private void initViews() {
        View progressView = LayoutInflater.from(this).inflate(R.layout.view_progress,
                null);
        // The translucent, title-less theme means only the inflated progress view is drawn.
        progressDialog = new Dialog(this,
                android.R.style.Theme_Translucent_NoTitleBar);
        progressDialog.setContentView(progressView);

        SwitchButton vibrateSwitch = findViewById(R.id.vibrate_feedback);

        RelativeLayout showSoundLayout = findViewById(R.id.show_sound_layout);
        showSoundSummary = findViewById(R.id.show_sound_summary);

        // The switch is seeded before its listener is attached, so restoring the state does not
        // write the preference back.
        vibrateSwitch.setChecked(prefs.getBoolean(
                "VIBRATE_FEEDBACK", false));

        showSoundSummary.setText(currentRingtone);

        vibrateSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 final boolean isChecked) {
                        prefs.putBoolean("VIBRATE_FEEDBACK", isChecked);
                    }
                });

        showSoundLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showUnlockRingDialog(PersonSettingsFragment.this);
            }
        });
    }

    final void loadRingtoneTitles() {
        // Titles are loaded only when the default notification URI resolves to a ringtone with a
        // title; otherwise ringtoneTitles keeps its null.
        Uri ringUri = RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION);
        Ringtone ringtone = RingtoneManager.getRingtone(this, ringUri);
        if(ringtone != null && !TextUtils.isEmpty(ringtone.getTitle(this))) {
            ringtoneTitles = AppUtils.getRingtoneTitles(this,ringtoneMap);
        }
    }

    private void showUnlockRingDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.show_sound_title);

        String index;
        try {
            index = prefs.getString("UNLOCK_RING","0");
        } catch (Exception e) {
            // older versions stored the value as an int
            index = String.valueOf(prefs.getInt("UNLOCK_RING",0));
        }

        String[] ringSummary = null;
        // The list is chosen when the dialog is built, so it reflects whatever loadRingtoneTitles
        // found in onCreate.
        if(ringtoneTitles == null) {
            ringSummary = this.getResources().getStringArray(R.array.diy_lock_no_ring_entry);
        } else {
            ringSummary = this.getResources().getStringArray(R.array.diy_lock_ring_entry);
        }
        // The stored position is parsed back to an int for the checked item, so "2" checks the
        // third entry; a value that is not a decimal number makes parseInt throw
        // NumberFormatException. A tap saves the new position as a string and closes the dialog at
        // once, with no OK step.
        builder.setSingleChoiceItems(
                ringSummary,
                Integer.parseInt(index), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        prefs.putString("UNLOCK_RING", String.valueOf(which));
                        dialog.dismiss();
                    }
                });
        // Back presses and outside touches do not close the dialog; only choosing an item or
        // Cancel does.
        builder.setCancelable(false);
        builder.setNeutralButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    private void showRingtoneDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                context);
        builder.setTitle(R.string.select_ringtone);
        // ringtoneTitles must be non-null here. The loop finds the current title's position; with
        // titles {"A","B","C"} and current "B", index is 1. With no match, index stays 0, so the
        // first title is preselected.
        int len = ringtoneTitles.length;
        int index = 0;
        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(currentRingtone, ringtoneTitles[i])) {
                index = i;
                break;
            }
        }
        selectedRingtoneIndex = index;
        builder.setSingleChoiceItems(
                ringtoneTitles,
                index, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        selectedRingtoneIndex = which;
                    }
                });
        builder.setCancelable(false);
        // OK copies the pending choice to the summary and to currentRingtone; nothing is written
        // to preferences here. Cancel leaves both unchanged.
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                showSoundSummary.setText(ringtoneTitles[selectedRingtoneIndex]);
                currentRingtone = ringtoneTitles[selectedRingtoneIndex];
                dialog.cancel();
            }
        });
        builder.setNeutralButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

}
