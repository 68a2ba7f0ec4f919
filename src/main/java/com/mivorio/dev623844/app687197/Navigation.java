/*
 * Starts the given intent from the given activity.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.content.Intent;

public final class Navigation {

    public static void launch(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
