package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, caches it, and shows it in the view if the view's tag
 * still names that asset (a recycled view may have moved on to another one).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final WeakReference<ImageView> viewRef;
	private final Context context;
	private final String path;

	public ImageLoadTask(ImageView view, String path) {
		// Held weakly so a pending load doesn't keep a discarded view alive.
		this.viewRef = new WeakReference<>(view);
		// The application context keeps the task from holding the activity.
		this.context = view.getContext().getApplicationContext();
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = context.getAssets().open(path)) {
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			// decodeStream gives null for bytes it can't decode. Then nothing is cached or shown.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		// Cached even when the view is gone, so the next request is a hit.
		BitmapCache.getInstance(context).put(path, drawable);
		ImageView view = viewRef.get();
		if (view != null && path.equals(view.getTag())) {
			view.setImageDrawable(drawable);
			// With the tag cleared, no other load for this path redraws the view.
			view.setTag(null);
		}
	}
}
