/*
 * Screen with no layout of its own: at creation it sends the feedback text, filled with the device
 * model and Android release, to one messenger app and closes at once.
 */
package com.pelleno.smartlocker.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.ztui.ShareHelper;

/** Feedback through LINE: the feedback message is handed to its app, then the screen closes. */
public class LineFeedbackActivity extends Activity {

    /**
     * Subclasses override only this to send the same text to another app.
     */
    protected String messengerPackage() {
        return "jp.naver.line.android";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareHelper.shareToApp(this, messengerPackage(), getString(R.string.feedback_message, Build.MODEL, Build.VERSION.RELEASE));
        finish();
    }
}
