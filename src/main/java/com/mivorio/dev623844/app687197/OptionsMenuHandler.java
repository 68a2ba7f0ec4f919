/*
 * Static helpers for the options menu: Up handling, and finding where an activity stands in its
 * own list of screen classes.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.view.MenuItem;

public final class OptionsMenuHandler {

    /**
     * Up closes the screen; any other item is left to the caller.
     */
    public static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * The position of the activity's class among its listed classes, which are relative to the
     * package; -1 when it is not listed.
     */
    public static int resolveConfigId(MivorioActivity activity) {
        String[] classNames = activity.getActivityClasses();
        String className = activity.getClass().getName();
        // Listed names lack the package, so it is prepended. For example,
        // "BaseClassesTest$Dashboard" in package p matches the nested class
        // p.BaseClassesTest$Dashboard.
        String classPrefix = activity.getPackageName() + ".";
        for (int i = 0; i < classNames.length; i++) {
            // The first match wins, so a duplicated name resolves to its lowest position.
            if (className.equals(classPrefix + classNames[i])) {
                return i;
            }
        }
        return -1;
    }
}
