package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * One memory cache of decoded photos for the whole app, keyed by asset path.
 */
public final class BitmapCache {
	/**
	 * Created on first call and kept for the process; synchronized so two threads can't each make
	 * a cache.
	 */
	private static BitmapCache instance;

	private final LruCache<String, BitmapDrawable> drawables;

	private BitmapCache() {
		// An eighth of the heap, counted in bytes.
		drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			// Counts each entry in bytes to match the limit above. For example, a 480 x 320
			// ARGB_8888 bitmap counts 614,400 bytes.
			@Override
			protected int sizeOf(String path, BitmapDrawable drawable) {
				return drawable.getBitmap().getByteCount();
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after starting task to load it.
	 */
	public BitmapDrawable getBitmap(String path, ImageLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null) {
			// An AsyncTask runs only once, so the task must be fresh. Every miss starts the given
			// task, even one for a path already loading.
			task.execute();
		}
		return drawable;
	}

	/**
	 * ImageLoadTask calls this from onPostExecute, on the main thread.
	 */
	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
