package com.mivorio.dev750372.app883934;

import android.content.Context;

public final class ColumnCalculator {
	private ColumnCalculator() {
	}

	/**
	 * The display's width over a third of its shorter side, rounded up.
	 */
	public static int getColumnCount(Context context) {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int thumbnailSize = DeviceUtils.getBaseWidth(context) / 3;
		// Division rounded up: a width of 1920 with 360 px thumbnails gives 6 columns, not 5.
		return (width + thumbnailSize - 1) / thumbnailSize;
	}
}
