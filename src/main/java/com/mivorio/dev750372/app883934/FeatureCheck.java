package com.mivorio.dev750372.app883934;

import android.app.WallpaperManager;
import android.os.Build;

public final class FeatureCheck {
	private FeatureCheck() {
	}

	/**
	 * True when this device does not let the app set a wallpaper.
	 */
	public static boolean isWallpaperDisabled() {
		// Needs MivorioApplication.onCreate to have run, or the context passed here is null.
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Both calls exist only from M and N. Older versions report wallpaper as allowed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported()) {
			return true;
		}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed();
	}
}
