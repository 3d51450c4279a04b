package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public final class DeviceUtils {
	private DeviceUtils() {
	}

	public static boolean isLargeDisplay(Context context) {
		// The mask keeps only the size bits. Size constants rise with size, so xlarge counts as
		// large too.
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The display's shorter side in pixels: the width that the base span count is set for.
	 */
	public static int getBaseWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Taking the shorter side makes the value the same in portrait and landscape.
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}
}
