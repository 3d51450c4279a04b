/*
 * Checks, through the package manager of the application object, whether any activity resolves a
 * wallpaper-related intent, and can open a chooser for ACTION_SET_WALLPAPER. The shared handles()
 * helper backs both checks and needs MivorioApplication.onCreate to have run, because getInstance
 * returns null before that.
 */
package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {
	private WallpaperSupport() {
	}

	/**
	 * True when an app takes images through ACTION_ATTACH_DATA ("set as").
	 */
	public static boolean prefersIntent() {
		return handles(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * True when an activity takes ACTION_SET_WALLPAPER.
	 */
	public static boolean hasFallbackHandler() {
		return handles(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void runFallbackHandler(Activity activity) {
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
				activity.getString(R.string.set_as_chooser_title)));
	}

	private static boolean handles(Intent intent) {
		return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
