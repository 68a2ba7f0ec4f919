/*
 * Builds the chooser that shares the app's name and its store page, and reports whether the
 * platform is too old for wallpaper support.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class ShareIntents {

    /**
     * WallpaperManager exists from API 5 (ECLAIR) on.
     */
    public static boolean isWallpaperUnsupported() {
        // True only below that API level.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * A chooser that shares the app's name and store link as plain text.
     */
    public static Intent create(Activity activity) {
        String appName = activity.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        // The link is built from the package name, so each build shares its own store page.
        intent.putExtra(Intent.EXTRA_TEXT, appName + ": market://details?id=" + activity.getPackageName());
        // Wrapped in a chooser so the user picks a target each time and no default is remembered.
        return Intent.createChooser(intent, activity.getString(R.string.share_using));
    }
}
