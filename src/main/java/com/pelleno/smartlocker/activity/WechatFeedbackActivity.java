/*
 * Same screen as LineFeedbackActivity; only the target package changes.
 */
package com.pelleno.smartlocker.activity;

/** Feedback through WeChat, as LineFeedbackActivity does through LINE. */
public class WechatFeedbackActivity extends LineFeedbackActivity {
    @Override
    protected String messengerPackage() {
        return "com.tencent.mm";
    }
}
