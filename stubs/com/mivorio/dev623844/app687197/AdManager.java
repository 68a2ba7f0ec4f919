/*
 * Stand-in for the ad network, which is not part of this build: every call is accepted and no ad
 * is shown.
 */
package com.mivorio.dev623844.app687197;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

    public static void showContentAd(Activity activity, LinearLayout adHoster) {
    }

    public static void onActivityCreated() {
    }

    public static void attachBanner(Activity activity, LinearLayout adHoster) {
    }

    public static void addBanner(Activity activity, LinearLayout adHoster, AdConfig.Placement placement) {
    }
}
