/*
 * Robolectric tests that drive each screen reached from MainActivity through clicks and returned
 * results, then check stored preferences, view visibility and started intents. Screens are opened
 * with the open helpers, and click and clickForResult pop the next intent the screen started.
 * Permissions, installed packages, network state, the MIUI property and the default locale are
 * faked through Robolectric shadows before a screen opens, because the screens read them at
 * creation or when a result returns. Each test gets a fresh application, so both preference files
 * start empty.
 */
package com.pelleno.smartlocker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.pelleno.smartlocker.R;
import com.pelleno.smartlocker.c.PasswordCacheManager;
import com.pelleno.smartlocker.e.*;
import com.pelleno.smartlocker.lockstyle.ChooseLockBackup;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The settings file shared by the screens, named PreferenceStore.
     */
    private final PreferenceStore prefs = new PreferenceStore(app);
    /**
     * The separate file for passwords, the security question and the rate flag.
     */
    private final PasswordCacheManager passwordCache = new PasswordCacheManager(app);

    /**
     * Builds with the given intent so a test can pass extras; setup runs the screen through
     * resume.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Same, with the default intent.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.setupActivity(screen);
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns the next plain started intent, or null when the click started nothing; each call
     * consumes one.
     */
    private static Intent click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * Like click, for startActivityForResult, so the request code can be checked.
     */
    private static ShadowActivity.IntentForResult clickForResult(Activity screen, int id) {
        screen.findViewById(id).performClick();
        return shadowOf(screen).getNextStartedActivityForResult();
    }

    @Test
    public void launcherOpensEachScreen() {
        // The manifest's launcher entry must be MainActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = open(MainActivity.class);
        // 5 is the length of SCREENS; each tap must start the class at that index.
        for (int i = 0; i < 5; i++) {
            shadowOf(main.getListView()).performItemClick(i);
            assertEquals(MainActivity.SCREENS[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    // PasswordSettingActivity

    private ChooseLockBackup enterBackup(String password, String confirm) {
        // Opens a new ChooseLockBackup on its own, fills both fields and presses OK; the returned
        // screen holds the errors and the result.
        ChooseLockBackup screen = open(ChooseLockBackup.class);
        ((EditText) screen.findViewById(R.id.password)).setText(password);
        ((EditText) screen.findViewById(R.id.confirm_password)).setText(confirm);
        screen.findViewById(R.id.button_ok).performClick();
        return screen;
    }

    @Test
    public void backupSwitchKeepsWhatChooseLockBackupReturns() {
        // Chains the switch on PasswordSettingActivity with a real ChooseLockBackup run: the
        // backup screen is driven separately, and its result is then handed back by receiveResult.
        PasswordSettingActivity screen = open(PasswordSettingActivity.class);
        ShadowActivity.IntentForResult started = clickForResult(screen, R.id.set_backup_password);
        assertEquals(ChooseLockBackup.class.getName(), started.intent.getComponent().getClassName());
        ChooseLockBackup backup = enterBackup("1234", "1234");
        assertEquals(Activity.RESULT_OK, shadowOf(backup).getResultCode());
        assertEquals("1234", passwordCache.getString("BACKUP_PASSWORD", null));
        // RESULT_OK from the backup screen turns AUTO_START_DIY on.
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(prefs.getBoolean("AUTO_START_DIY", false));

        // A new screen shows the stored flag as a checked switch; tapping a checked switch starts
        // nothing and turns the flag off.
        screen = open(PasswordSettingActivity.class);
        assertTrue(((Checkable) screen.findViewById(R.id.set_backup_password)).isChecked());
        assertNull(clickForResult(screen, R.id.set_backup_password));
        assertFalse(prefs.getBoolean("AUTO_START_DIY", true));

        // From unchecked, a tap starts the backup screen again, and a cancelled result leaves both
        // the switch and the flag off.
        started = clickForResult(screen, R.id.set_backup_password);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertFalse(((Checkable) screen.findViewById(R.id.set_backup_password)).isChecked());
        assertFalse(prefs.getBoolean("AUTO_START_DIY", true));
    }

    @Test
    public void chooseLockBackupStaysUntilBothEntriesMatch() {
        ChooseLockBackup empty = enterBackup("", "");
        assertNotNull(((TextView) empty.findViewById(R.id.password)).getError());
        ChooseLockBackup differing = enterBackup("1234", "4321");
        assertNotNull(((TextView) differing.findViewById(R.id.confirm_password)).getError());
        // Neither bad entry finishes its screen or stores a password.
        assertFalse(empty.isFinishing() || differing.isFinishing());
        assertNull(passwordCache.getString("BACKUP_PASSWORD", null));
    }

    private void answerQuestion(PasswordSettingActivity screen, String question, String answer) {
        screen.findViewById(R.id.question_password).performClick();
        // The dialog fragment is shown through a posted transaction, so the looper must idle
        // before the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Children 0 and 1 are question and answer, in the order PasswordQuestionDialog adds them.
        ViewGroup fields = (ViewGroup) shadowOf(dialog).getView();
        ((EditText) fields.getChildAt(0)).setText(question);
        ((EditText) fields.getChildAt(1)).setText(answer);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void securityQuestionIsStoredOnlyWithAnAnswer() {
        PasswordSettingActivity screen = open(PasswordSettingActivity.class);
        // An empty answer stores nothing, not even the question.
        answerQuestion(screen, "First pet?", "");
        assertNull(passwordCache.getString("PASSWORD_QUESTION", null));
        answerQuestion(screen, "First pet?", "Rex");
        assertEquals("First pet?", passwordCache.getString("PASSWORD_QUESTION", null));
        assertEquals("Rex", passwordCache.getString("PASSWORD_ANSWER", null));
    }

    // PersonSettingsFragment

    private static AlertDialog openUnlockSound(PersonSettingsFragment screen) {
        screen.findViewById(R.id.show_sound_layout).performClick();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void vibrationSwitchShowsAndSavesTheSetting() {
        // The preset true must show as checked, and the default of true in the read below proves
        // the click wrote false.
        prefs.putBoolean("VIBRATE_FEEDBACK", true);
        CompoundButton vibrate = open(PersonSettingsFragment.class).findViewById(R.id.vibrate_feedback);
        assertTrue(vibrate.isChecked());
        vibrate.performClick();
        assertFalse(prefs.getBoolean("VIBRATE_FEEDBACK", true));
    }

    @Test
    public void unlockSoundSavesThePickAndCancelKeepsIt() {
        PersonSettingsFragment screen = open(PersonSettingsFragment.class);
        // With nothing stored, the summary reads None and item 0 is checked.
        assertEquals("None", text(screen, R.id.show_sound_summary));
        AlertDialog dialog = openUnlockSound(screen);
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        // Choosing item 1 closes the dialog and saves the pick, so reopening shows it checked.
        shadowOf(dialog).clickOnItem(1);
        assertFalse(dialog.isShowing());
        dialog = openUnlockSound(screen);
        assertEquals(1, dialog.getListView().getCheckedItemPosition());
        // The neutral button leaves the saved pick stored as the string 1.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals("1", prefs.getString("UNLOCK_RING", null));
    }

    @Test
    public void storedSummaryAndIntStoredRingAreShown() {
        prefs.putString("SYSTEM_RING_DEFAULT_SUMMARY", "Chime");
        // Written as an int straight into the PreferenceStore file, since PreferenceStore has no
        // int setter; the screen must still check item 1. commit writes before the screen opens.
        app.getSharedPreferences("PreferenceStore", 0).edit().putInt("UNLOCK_RING", 1).commit();
        PersonSettingsFragment screen = open(PersonSettingsFragment.class);
        assertEquals("Chime", text(screen, R.id.show_sound_summary));
        assertEquals(1, openUnlockSound(screen).getListView().getCheckedItemPosition());
    }

    @Test
    public void ringEntryIsOfferedOnlyWithANotificationRingtone() {
        // Without a notification sound the list has two entries.
        assertEquals(2, openUnlockSound(open(PersonSettingsFragment.class)).getListView().getCount());
        Uri ringtone = Uri.parse("content://media/internal/audio/media/7");
        // Setting the notification sound and giving the shadow media player data for that Uri adds
        // a third entry.
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, ringtone), new ShadowMediaPlayer.MediaInfo(1000, 0));
        assertEquals(3, openUnlockSound(open(PersonSettingsFragment.class)).getListView().getCount());
    }

    // PrivacyActivity

    @Test
    public void onlineLoadsThePrivacyPageAndUpCloses() {
        // Robolectric reports a connected network by default, so the web view loads the privacy
        // page with JavaScript on.
        PrivacyActivity screen = open(PrivacyActivity.class);
        WebView web = screen.findViewById(R.id.webview);
        assertEquals("http://feedback.locker.example/diylocker_privacy", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // false means other links also load inside the web view.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/"));
        // The up arrow from BaseActivity closes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void offlineShowsTheErrorOnly() {
        // null active network info makes DeviceUtils.isNetworkAvailable false.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        PrivacyActivity screen = open(PrivacyActivity.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.network_error_view));
        assertEquals(View.GONE, visibility(screen, R.id.webview));
        assertEquals(View.GONE, visibility(screen, R.id.pb_loading));
    }

    // RecommendActivity

    private void install(String packageName) {
        // A bare PackageInfo is enough for AppUtils.isAppInstalled to find the package.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void headingFollowsRecommendTypeAndOkCloses() {
        // recommend_type 2 picks the wallpaper heading; with no extra, the lock style heading
        // shows.
        assertEquals(app.getString(R.string.wallpaper_download_succeed), text(open(RecommendActivity.class, new Intent().putExtra("recommend_type", 2)), R.id.save_tv));
        RecommendActivity screen = open(RecommendActivity.class);
        assertEquals("Lock style applied", text(screen, R.id.save_tv));
        screen.findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareButtonsFollowTheInstalledApps() {
        RecommendActivity screen = open(RecommendActivity.class);
        // Share rows for apps that are not installed are hidden; Facebook isn't installed either,
        // so its button falls back to the web sharer.
        assertEquals(View.GONE, visibility(screen, R.id.share_line));
        assertEquals(View.GONE, visibility(screen, R.id.share_weixin));
        assertTrue(click(screen, R.id.share_facebook).getDataString().startsWith("https://www.facebook.com/sharer/"));
        install("jp.naver.line.android");
        install("com.tencent.mm");
        // The rows are decided at creation, so a new screen is opened after installing.
        screen = open(RecommendActivity.class);
        Intent line = click(screen, R.id.share_line);
        assertEquals("jp.naver.line.android", line.getPackage());
        // LINE gets the same text that AppUtils.getShareContent builds.
        assertEquals(AppUtils.getShareContent(app), line.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.tencent.mm", click(screen, R.id.share_weixin).getPackage());
    }

    @Test
    public void rateStarOpensTheMarketAndThePromptStaysAway() {
        RecommendActivity screen = open(RecommendActivity.class);
        assertEquals(View.VISIBLE, visibility(screen, R.id.rate_layout));
        // Robolectric records the market intent without resolving it, so the web fallback is not
        // taken here.
        assertEquals("market://details?id=com.pelleno.smartlocker", click(screen, R.id.rate_star).getDataString());
        // After rating, a new screen hides the prompt.
        assertEquals(View.GONE, visibility(open(RecommendActivity.class), R.id.rate_layout));
    }

    private Intent rateNope() {
        // Resets the rate flag so the prompt shows, then taps Nope; the flag must be set
        // afterwards, and the feedback intent is returned.
        passwordCache.putBoolean("HAD_RATE_DIY", false);
        Intent intent = click(open(RecommendActivity.class), R.id.rate_nope);
        assertTrue(passwordCache.getBoolean("HAD_RATE_DIY", false));
        return intent;
    }

    @Test
    public void feedbackTakesTheFirstRouteInOrder() {
        Locale locale = Locale.getDefault();
        // All three apps are installed, so only the locale chooses between LINE, WeChat and Gmail.
        install("jp.naver.line.android");
        install("com.tencent.mm");
        install("com.google.android.gm");
        try {
            Locale.setDefault(Locale.JAPAN);
            assertEquals(LineFeedbackActivity.class.getName(), rateNope().getComponent().getClassName());
            Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
            assertEquals(WechatFeedbackActivity.class.getName(), rateNope().getComponent().getClassName());
            Locale.setDefault(Locale.US);
            assertEquals("com.google.android.gm", rateNope().getPackage());
            // Without Gmail, the fallback is a mailto intent carrying the feedback address.
            shadowOf(app.getPackageManager()).removePackage("com.google.android.gm");
            Intent mail = rateNope();
            assertEquals("mailto:", mail.getDataString());
            assertEquals("feedback@locker.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        } finally {
            // The default locale is JVM-wide, so it is restored even when an assertion fails.
            Locale.setDefault(locale);
        }
        // Opened directly, LineFeedbackActivity sends to LINE and closes.
        LineFeedbackActivity line = open(LineFeedbackActivity.class);
        assertEquals("jp.naver.line.android", shadowOf(line).getNextStartedActivity().getPackage());
        assertTrue(line.isFinishing());
    }

    @Test
    public void interstitialShowsOnceUntilItsTimeExpires() {
        // A full run through destroy shows the interstitial, which clears FACEBOOK_INTERSTITIAL
        // and stores the time.
        Robolectric.buildActivity(RecommendActivity.class).setup().destroy();
        assertFalse(prefs.getBoolean("FACEBOOK_INTERSTITIAL", true));
        // Moving the time back one second keeps it within a day, so the next screen shows nothing
        // and the time stays.
        long shown = prefs.getLong("FACEBOOK_TIME", 0) - 1000;
        prefs.putLong("FACEBOOK_TIME", shown);
        open(RecommendActivity.class);
        assertEquals(shown, prefs.getLong("FACEBOOK_TIME", 0));
        // Moving it back a further DAY makes it expired, so the next screen shows the ad and
        // stores a newer time.
        prefs.putLong("FACEBOOK_TIME", shown - TimeUtils.DAY);
        open(RecommendActivity.class);
        assertTrue(prefs.getLong("FACEBOOK_TIME", 0) > shown);
    }

    // SetMIUIActivity

    private SetMIUIActivity openMiui(String version, boolean autoStart, boolean popup) {
        // Sets the MIUI version property and both permissions before the screen reads them at
        // creation.
        ShadowSystemProperties.override("ro.miui.ui.version.name", version);
        grant(autoStart, popup);
        return open(SetMIUIActivity.class);
    }

    private void grant(boolean autoStart, boolean popup) {
        // 10008 is the value of MiuiPermissionHelper's OP_AUTO_START; MODE_IGNORED counts as not
        // granted.
        app.getSystemService(AppOpsManager.class).setMode(10008, android.os.Process.myUid(), app.getPackageName(),
                autoStart ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_IGNORED);
        ShadowSettings.setCanDrawOverlays(popup);
    }

    private static Intent tap(SetMIUIActivity screen, int row, int request, String key) {
        // Each permission row starts NoticeActivity for result with its own request code and
        // notice key; the intent is returned so its result can be fed back.
        ShadowActivity.IntentForResult notice = clickForResult(screen, row);
        assertEquals(request, notice.requestCode);
        assertEquals(key, notice.intent.getStringExtra("EXTRA_NOTICE_KEY"));
        return notice.intent;
    }

    @Test
    public void miuiV5RowsHideOnceGranted() {
        SetMIUIActivity screen = openMiui("V5", false, false);
        Intent autoStart = tap(screen, R.id.auto_start, 3, "AUTO_START");
        // The notice was also recorded as a plain start; dropping it leaves the app details page
        // as the next intent.
        shadowOf(screen).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
        // Returning while auto-start is still denied keeps the row.
        shadowOf(screen).receiveResult(autoStart, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, visibility(screen, R.id.auto_start));
        grant(true, false);
        shadowOf(screen).receiveResult(autoStart, Activity.RESULT_OK, null);
        assertEquals(View.GONE, visibility(screen, R.id.auto_start));

        // The overlay row follows the same pattern, with request code 2.
        Intent popup = tap(screen, R.id.show_popup_windows, 2, "SHOW_POPUP_WINDOWS");
        grant(true, true);
        shadowOf(screen).receiveResult(popup, Activity.RESULT_OK, null);
        assertEquals(View.GONE, visibility(screen, R.id.show_popup_windows));
        screen.findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void miuiV5SkipScreenLockClosesOnceBothAreGranted() {
        SetMIUIActivity screen = openMiui("V5", false, true);
        // An overlay permission granted from the start hides its row.
        assertEquals(View.GONE, visibility(screen, R.id.show_popup_windows));
        Intent skip = tap(screen, R.id.skip_screen_lock, 1, "SKIP_SCREEN_LOCK");
        // Returning with auto-start still denied keeps the screen open; once both are granted, the
        // same return closes it.
        shadowOf(screen).receiveResult(skip, Activity.RESULT_OK, null);
        assertFalse(screen.isFinishing());
        grant(true, true);
        shadowOf(screen).receiveResult(skip, Activity.RESULT_OK, null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void miuiV6PopupClosesOnReturnUnderTheFailHeading() {
        SetMIUIActivity screen = openMiui("V6", true, false);
        // On V6 with the overlay denied, the fail heading replaces the notice heading.
        assertEquals(View.VISIBLE, visibility(screen, R.id.fail_title));
        assertEquals(View.GONE, visibility(screen, R.id.notice_title));
        Intent popup = tap(screen, R.id.show_popup_windows, 4, "V6_SHOW_POPUP_WINDOWS");
        // Any return from the V6 popup notice closes the screen, even a cancelled one.
        shadowOf(screen).receiveResult(popup, Activity.RESULT_CANCELED, null);
        assertTrue(screen.isFinishing());

        // The same intent opens NoticeActivity, whose only child in the content frame is the
        // notice text.
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, popup).setup().get();
        View text = ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.notice_v6_show_popup_windows), ((TextView) text).getText().toString());
        text.performClick();
        assertTrue(notice.isFinishing());
    }

    @Test
    public void elsewhereThePopupTapDoesNothingAndOkCloses() {
        // An empty version matches neither V5 nor V6.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");
        SetMIUIActivity screen = open(SetMIUIActivity.class, new Intent().putExtra("SHOW_TITLE", false));
        assertEquals(View.GONE, visibility(screen, R.id.skip_screen_lock));
        assertEquals(View.VISIBLE, visibility(screen, R.id.notice_title));
        // Off MIUI, the popup row starts nothing.
        assertNull(click(screen, R.id.show_popup_windows));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        // A screen with the default intent also closes on OK.
        screen = open(SetMIUIActivity.class);
        screen.findViewById(R.id.button_ok).performClick();
        assertTrue(screen.isFinishing());
    }
}
