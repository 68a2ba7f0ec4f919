/*
 * Screen size helpers. One classifies the device by its smallest width; the other returns the
 * shorter side in pixels.
 */
package com.mivorio.dev623844.app687197;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {

  /**
   * A tablet has a smallest width of 600dp or more.
   */
  public static boolean isTablet(Context context) {
    // smallestScreenWidthDp stays the same in either orientation, so a device is classed the same
    // way whichever way it is held.
    return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
  }

  /**
   * The screen's width as held upright, that is its shorter side, in pixels.
   */
  public static int screenWidth(Context context) {
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    // On a 1080 by 1920 display, this gives 1080 in both orientations.
    return Math.min(metrics.widthPixels, metrics.heightPixels);
  }
}
