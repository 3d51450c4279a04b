/*
 * Stand-in for the ad service, which is not part of this project and is not rebuilt here. It
 * serves no ad: the ad area of a screen stays empty and is hidden.
 */
package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev750372.app883934.ads.AdPlacement;

public final class AdManager {
	private AdManager() {
	}

	public static void loadAd(Activity activity, LinearLayout adLayout) {
		loadAd(activity, adLayout, AdPlacement.CONTENT);
	}

	public static void loadAd(Activity activity, LinearLayout adLayout, AdPlacement placement) {
		if (adLayout != null) {
			adLayout.removeAllViews();
			adLayout.setVisibility(View.GONE);
		}
	}
}
