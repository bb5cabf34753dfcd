/*
 * onCreate shows share buttons only for targets whose app is installed, except the Facebook
 * button, which is always shown. It shows the rate row until "HAD_RATE_DIY" is set in
 * PasswordCacheManager, logs an "AFTER_APPLY" event and may load and show an interstitial. onClick
 * routes each button, and both rate choices set HAD_RATE_DIY so the row does not appear again.
 * onDestroy releases the interstitial and the native ad view.
 */
package com.pelleno.smartlocker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.c.PasswordCacheManager;
import com.pelleno.smartlocker.d.AdHelper;
import com.pelleno.smartlocker.e.AppUtils;
import com.pelleno.smartlocker.e.DeviceUtils;
import com.pelleno.smartlocker.e.InterstitialAdHelper;
import com.pelleno.smartlocker.e.PreferenceStore;
import com.pelleno.smartlocker.e.TimeUtils;
import com.pelleno.smartlocker.ztui.CardViewNativeAD;
import com.pelleno.smartlocker.ztui.ShareHelper;
import com.pelleno.smartlocker.ztui.materialdesign.SwitchButton;

/**
 * Shown after a style is applied. It offers sharing, a rate prompt and an interstitial ad.
 */
public class RecommendActivity extends BaseActivity implements View.OnClickListener {
    private AdHelper adHelper;
    private CardViewNativeAD facebookAdView;
    private PreferenceStore prefs;

    private SwitchButton backupSwitch;
    private PasswordCacheManager passwordCache;
    private InterstitialAdHelper interstitialHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend);

        facebookAdView = findViewById(R.id.facebookads_layout);
        interstitialHelper = InterstitialAdHelper.getInstance(this);

        prefs = new PreferenceStore(getApplicationContext());
        Intent intent = getIntent();
        // A missing intent or extra counts as type 1. Only type 2 swaps in the wallpaper-download
        // text; any other value keeps the layout's text.
        int type = intent != null ? intent.getIntExtra("recommend_type", 1) : 1;
        if(type == 2) {
            ((TextView) findViewById(R.id.save_tv)).setText(R.string.wallpaper_download_succeed);
        }

        findViewById(R.id.share_facebook).setOnClickListener(this);
        findViewById(R.id.share_facebook).setVisibility(View.VISIBLE);
        findViewById(R.id.button_ok).setOnClickListener(this);

        // Share targets are detected by package name, so a button stays hidden and gets no
        // listener unless its app is installed.
        if(AppUtils.isAppInstalled(this, "jp.naver.line.android")) {
            findViewById(R.id.share_line).setOnClickListener(this);
            findViewById(R.id.share_line).setVisibility(View.VISIBLE);
        }

        if(AppUtils.isAppInstalled(this, "com.tencent.mm")) {
            findViewById(R.id.share_weixin).setVisibility(View.VISIBLE);
            findViewById(R.id.share_weixin).setOnClickListener(this);
        }

        adHelper = AdHelper.getInstance(this);

        passwordCache = new PasswordCacheManager(getApplicationContext());
        // The rated flag lives in PasswordCacheManager, not PreferenceStore. The rate buttons get
        // listeners only when the row is made visible.
        if (!passwordCache.getBoolean("HAD_RATE_DIY",false)) {
            findViewById(R.id.rate_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rate_nope).setOnClickListener(this);
            findViewById(R.id.rate_star).setOnClickListener(this);
        }

        adHelper.logEvent("AD_FROM", "AFTER_APPLY", null,null);

        // The ad is loaded and shown when "FACEBOOK_INTERSTITIAL" is true (unset counts as true),
        // or when TimeUtils.isExpired accepts the stored "FACEBOOK_TIME" (unset counts as the
        // current time). showAd receives prefs along with the request.
        if(prefs.getBoolean("FACEBOOK_INTERSTITIAL",true) || TimeUtils.isExpired(prefs.getLong("FACEBOOK_TIME",System.currentTimeMillis()))){
            interstitialHelper.loadAd();
            interstitialHelper.showAd(prefs);
        }
    }

    /**
     * Fills the recommend card only when the promoted package is not installed. A click opens
     * MarketDownloadDialog with that package name as the "url" extra and slides it up.
     */
    private void bindAppPromo() {
        CardView cardView = findViewById(R.id.recommend_layout);

        if(!AppUtils.isAppInstalled(this, "home.solo.launcher.free")) {
            NetworkImageView appLogo = findViewById(R.id.app_logo);
            ImageView appSoloLogo = findViewById(R.id.app_logo_solo);
            TextView appName = findViewById(R.id.app_name);
            TextView appDesc = findViewById(R.id.app_desc);
            appName.setText(R.string.diy_solo);
            appDesc.setText(R.string.solo_desc);
            appSoloLogo.setVisibility(View.VISIBLE);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(RecommendActivity.this, MarketDownloadDialog.class);
                    intent.putExtra("url", "home.solo.launcher.free");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_up, 0);
                }
            });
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
            case R.id.share_line:
                adHelper.logEvent("APP_SOCIAL", "LINE", "FRIENDS", null);
                ShareHelper.shareToApp(this, "jp.naver.line.android", AppUtils.getShareContent(this));
                break;
            case R.id.share_weixin:
                ShareHelper.shareToWechat(this, adHelper, AppUtils.getShareContent(this));
                break;
            case R.id.share_facebook:
                ShareHelper.shareToFacebook(this, adHelper, 0);
                break;
            case R.id.rate_star:
                AdHelper.rateApp(this);
                passwordCache.putBoolean("HAD_RATE_DIY", true);
                break;
            case R.id.rate_nope:
                // The feedback route is tried in order: LineFeedbackActivity when its package is
                // installed and DeviceUtils allows it, then WechatFeedbackActivity under the
                // matching checks, then Gmail through AdHelper, and finally any mail app.
                if(AppUtils.isAppInstalled(this, "jp.naver.line.android") && DeviceUtils.supportsLineFeedback()) {
                    startActivity(new Intent(this, LineFeedbackActivity.class));
                } else if(AppUtils.isAppInstalled(this, "com.tencent.mm") && DeviceUtils.supportsWechatFeedback()) {
                    startActivity(new Intent(this, WechatFeedbackActivity.class));
                } else {
                    if(AppUtils.isAppInstalled(this, "com.google.android.gm")) {
                        adHelper.sendFeedbackByGmail(this);
                    } else {
                        // startActivity throws ActivityNotFoundException when no app handles
                        // mailto; the catch swallows it, and the rated flag below is still set.
                        try {
                            Intent intentEmail = new Intent(Intent.ACTION_SENDTO);
                            // A bare "mailto:" URI with ACTION_SENDTO limits the chooser to email
                            // apps; the recipient, subject and body travel as extras.
                            intentEmail.setData(Uri.parse("mailto:"));
                            String[] email = { "feedback@locker.example" };

                            String message = getString(R.string.feedback_message,Build.MODEL,Build.VERSION.RELEASE);
                            intentEmail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback_subject, DeviceUtils.getVersionName(this)));
                            intentEmail.putExtra(Intent.EXTRA_TEXT,message);
                            intentEmail.putExtra(Intent.EXTRA_EMAIL, email);
                            startActivity(intentEmail);
                        } catch (Exception e) {
                        }
                    }
                }
                // Set whatever route was taken, so a decline also hides the rate row next time.
                passwordCache.putBoolean("HAD_RATE_DIY", true);
                break;
            case R.id.button_ok:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 34) {
            if(resultCode == Activity.RESULT_OK) {
                prefs.putBoolean("AUTO_START_DIY",true);
                backupSwitch.setChecked(true);
            } else {
                prefs.putBoolean("AUTO_START_DIY",false);
                backupSwitch.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial is stopped before it is destroyed. The native ad view is destroyed only
        // if the layout had one, and both are released before super.onDestroy.
        interstitialHelper.stop();
        interstitialHelper.destroy();

        if(facebookAdView != null){
            facebookAdView.destroy();
        }

        super.onDestroy();
    }

}
