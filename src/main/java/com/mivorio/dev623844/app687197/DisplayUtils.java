/*
 * Reports the display's longer side in pixels as the largest size worth decoding an image to.
 */
package com.mivorio.dev623844.app687197;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class DisplayUtils {

	/**
	 * The longer side of the display, in pixels.
	 */
	public static int getMaxImageSize() {
		// Uses the system resources, so no context is needed, and the value holds whatever the
		// current orientation.
		DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}
}
