package com.mivorio.dev750372.app883934;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption.
 */
public class PhotoViewerFragment extends Fragment {
	/**
	 * Page state lives in the arguments because they survive recreation with the fragment.
	 */
	private static final String ARG_ASSET_PATH = "assetPath";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_SHOW_CAPTION = "showCaption";

	private BitmapCache cache;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean showCaption, BitmapCache cache) {
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_SHOW_CAPTION, showCaption);
		fragment.setArguments(args);
		// A plain field, not saved with the arguments, so a restored page must fetch the cache
		// again.
		fragment.cache = cache;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A page restored with its screen was made without the cache.
		if (cache == null) {
			cache = BitmapCache.getInstance(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
		Bundle args = getArguments();
		String assetPath = args.getString(ARG_ASSET_PATH);

		AspectRatioImageView photo = view.findViewById(R.id.photo);
		// Set before the request so the load's onPostExecute finds this path and shows the photo.
		photo.setTag(assetPath);
		// On a miss this starts the load and returns null, and the photo stays empty until it
		// finishes.
		BitmapDrawable drawable = cache.getBitmap(assetPath, new ImageLoadTask(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			// Clearing the tag on a hit stops any earlier load for this path from drawing over it.
			photo.setTag(null);
		}
		// The viewer offers Set as wallpaper and Share on a long press.
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		captionView = view.findViewById(R.id.caption);
		captionView.setText(args.getString(ARG_CAPTION));
		// Read from the arguments, which showCaption updates, so a view made after a choice
		// follows it.
		captionView.setVisibility(args.getBoolean(ARG_SHOW_CAPTION) ? View.VISIBLE : View.GONE);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so showCaption leaves a destroyed view alone and only records the choice.
		captionView = null;
	}

	/**
	 * Shows or hides the caption, fading it when animate. The state is kept in the arguments, so a
	 * view made later, or the page restored with its screen, applies it.
	 */
	public void showCaption(boolean show, boolean animate) {
		// Recorded before the view check, so a call made before the view exists still applies.
		// Needs arguments, so the page must come from newInstance.
		getArguments().putBoolean(ARG_SHOW_CAPTION, show);
		// Already in the requested state: no fade is replayed.
		if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == show) {
			return;
		}
		if (animate) {
			AlphaAnimation fade = show ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
			fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
			captionView.startAnimation(fade);
		}
		captionView.setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
