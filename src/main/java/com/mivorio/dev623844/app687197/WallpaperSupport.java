/*
 * Wallpaper decisions. Two flags keep callers on the direct path, and a helper opens the system
 * wallpaper picker through a chooser.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    /**
     * Whether a device below API 9 must still use the attach-data chooser; none is known.
     */
    public static boolean useAttachIntent() {
        // Always false, so every device takes the same path as API 9 and up.
        return false;
    }

    /**
     * Whether the system's wallpaper picker is the fallback when no app takes the attach-data
     * chooser. It cannot be told beforehand that a picker would take over, so callers set the photo
     * directly instead.
     */
    public static boolean isSetAsAvailable() {
        return false;
    }

    public static void showSetAsFallback(Activity activity) {
        // Wrapped in a chooser titled from resources, so the user picks which picker app handles
        // it.
        Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
        activity.startActivity(Intent.createChooser(picker, activity.getString(R.string.set_as_chooser_title)));
    }
}
