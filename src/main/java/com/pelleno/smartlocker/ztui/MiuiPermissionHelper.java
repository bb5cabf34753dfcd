/*
 * Detects MIUI V5 or V6 from a system property, reports whether the auto-start and overlay
 * permissions are still missing, and opens the settings page for each. Every page goes through
 * open, which logs instead of throwing when the page is absent, so callers find out whether access
 * was granted only by checking again.
 */
package com.pelleno.smartlocker.ztui;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.os.SystemProperties;
import android.provider.Settings;
import android.util.Log;

/** MIUI's version, the permissions that the lock screen needs there, and the pages that grant them. */
public class MiuiPermissionHelper {
    /** MIUI keeps its auto-start permission as an app op of its own. */
    private static final int OP_AUTO_START = 10008;

    public static boolean isMiuiV5() {
        // Exact comparison, so any other value or an unset property gives false for both version
        // checks.
        return "V5".equals(miuiVersion());
    }

    public static boolean isMiuiV6() {
        return "V6".equals(miuiVersion());
    }

    private static String miuiVersion() {
        return SystemProperties.get("ro.miui.ui.version.name");
    }

    public static boolean needsAutoStart(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // Any mode other than MODE_ALLOWED, such as MODE_IGNORED, counts as still needing the
        // permission; checkOpNoThrow returns the mode instead of throwing.
        return appOps.checkOpNoThrow(OP_AUTO_START, Process.myUid(), context.getPackageName()) != AppOpsManager.MODE_ALLOWED;
    }

    public static boolean needsPopupWindow(Context context) {
        // The overlay permission is needed while canDrawOverlays is false.
        return !Settings.canDrawOverlays(context);
    }

    public static void openAppPermissionSettings(Activity activity, String packageName) {
        // A package URI selects that app's details page in the system settings.
        open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)));
    }

    public static void openV6PopupSettings(Activity activity) {
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        // Explicit component in MIUI's security center; extra_pkgname names this app so the editor
        // opens on it.
        intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        intent.putExtra("extra_pkgname", activity.getPackageName());
        open(activity, intent);
    }

    public static void openSkipScreenLockSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_SECURITY_SETTINGS));
    }

    private static void open(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("MiuiPermissionHelper", "No settings page for " + intent);
        }
    }
}
