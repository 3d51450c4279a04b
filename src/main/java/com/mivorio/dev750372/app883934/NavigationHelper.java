/*
 * Starts an activity from the given one by handing the intent straight to it.
 */
package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {
	private NavigationHelper() {
	}

	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
