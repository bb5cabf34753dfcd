/*
 * Static helpers over the package manager and ringtone manager: an install check, the share text
 * carrying this app's store link, and the titles of notification ringtones.
 */
package com.pelleno.smartlocker.e;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;

import com.pelleno.smartlocker.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AppUtils {
    public static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 ask for no extra details; only success or NameNotFoundException matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getShareContent(Context context) {
        // The share_content format argument gets STORE_PAGE followed by this app's package name.
        return context.getString(R.string.share_content, STORE_PAGE + context.getPackageName());
    }

    /** The titles of the system's notification ringtones; each title is mapped to its Uri in map. */
    public static String[] getRingtoneTitles(Context context, HashMap map) {
        RingtoneManager manager = new RingtoneManager(context);
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        Cursor cursor = manager.getCursor();
        ArrayList<String> titles = new ArrayList<>();
        // A null cursor yields an empty array. Two ringtones with the same title both appear in
        // the array, but the map keeps the later Uri.
        while (cursor != null && cursor.moveToNext()) {
            String title = cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX);
            titles.add(title);
            // getRingtoneUri takes a row position, so it is read while the cursor is still on that
            // row.
            map.put(title, manager.getRingtoneUri(cursor.getPosition()));
        }
        if (cursor != null) {
            cursor.close();
        }
        return titles.toArray(new String[0]);
    }
}
