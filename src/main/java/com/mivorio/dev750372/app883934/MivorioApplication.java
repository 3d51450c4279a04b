package com.mivorio.dev750372.app883934;

import android.app.Application;

/**
 * The application object, kept so that code without a context of its own can reach one.
 */
public class MivorioApplication extends Application {
	/**
	 * Null until onCreate runs, and content providers are created before that.
	 */
	private static MivorioApplication instance;

	public static MivorioApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
