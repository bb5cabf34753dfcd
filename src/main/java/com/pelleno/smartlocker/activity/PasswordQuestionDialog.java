/*
 * Builds the dialog in code: two stacked fields in a vertical layout, question above answer,
 * inside an AlertDialog whose OK listener writes both into the PasswordCacheManager file.
 */
package com.pelleno.smartlocker.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.c.PasswordCacheManager;

/** Sets the security question and its answer. OK stores both, unless the answer is empty. */
public class PasswordQuestionDialog extends DialogFragment {

    /**
     * Factory that keeps mode in the fragment arguments, which the framework restores when it
     * recreates the fragment.
     */
    public static PasswordQuestionDialog newInstance(int mode) {
        PasswordQuestionDialog dialog = new PasswordQuestionDialog();
        Bundle args = new Bundle();
        args.putInt("mode", mode);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // These are final so the anonymous OK listener can read them when it is pressed.
        final PasswordCacheManager passwordCache = new PasswordCacheManager(getActivity());
        final EditText question = new EditText(getActivity());
        question.setHint(R.string.question);
        final EditText answer = new EditText(getActivity());
        answer.setHint(R.string.answer);
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Question is child 0 and answer child 1; ScreensTest reads the fields by those positions.
        layout.addView(question);
        layout.addView(answer);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.question)
                .setView(layout)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the answer is checked: an empty answer drops the question too,
                        // while a blank question with an answer is still stored. TextUtils.isEmpty
                        // treats whitespace as non-empty.
                        if (!TextUtils.isEmpty(answer.getText())) {
                            passwordCache.putString("PASSWORD_QUESTION", question.getText().toString());
                            passwordCache.putString("PASSWORD_ANSWER", answer.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
    }
}
