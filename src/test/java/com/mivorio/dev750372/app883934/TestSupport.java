package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host does around the tests: the device's media store, image loads run at once, and
 * the screens started as a user reaches them.
 */
final class TestSupport {
	/**
	 * Holds only static helpers and is never instantiated.
	 */
	private TestSupport() {
	}

	static void setUpHost() {
		// Registers the provider under the "media" authority, so the app's media-store queries and
		// inserts reach DeviceMediaStore.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");
		// Runs AsyncTask work on the calling thread, so image loads finish inside the call that
		// starts them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ActivityController<Gallery182958> startIndex() {
		ActivityController<Gallery182958> index = Robolectric.buildActivity(Gallery182958.class).setup();
		idle();
		return index;
	}

	/**
	 * Taps thumbnail position on the index and starts the viewer it asks for.
	 */
	static ActivityController<Gallery182958_Content> openViewer(Gallery182958 index, int position) {
		android.support.v7.widget.RecyclerView grid = index.findViewById(R.id.recycler);
		// getChildAt counts laid-out children, so position must name a thumbnail that is on
		// screen.
		grid.getChildAt(position).performClick();
		Intent intent = shadowOf(index).getNextStartedActivity();
		ActivityController<Gallery182958_Content> viewer = Robolectric.buildActivity(Gallery182958_Content.class, intent).setup();
		idle();
		return viewer;
	}

	/**
	 * Long-presses view and picks the context menu entry titled title.
	 */
	static void longPressAndPick(View view, int title) {
		view.performLongClick();
		idle();
		// The long press must show a platform AlertDialog; any other dialog fails this cast.
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListView items = menu.getListView();
		String wanted = RuntimeEnvironment.getApplication().getString(title);
		for (int i = 0; i < items.getCount(); i++) {
			if (wanted.equals(items.getAdapter().getItem(i).toString())) {
				// As with the grid, the matching row must be laid out for getChildAt(i) to return
				// it.
				items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
				idle();
				return;
			}
		}
		// Reached when no entry's text equals the title, including an empty menu.
		throw new AssertionError("no context menu entry " + wanted);
	}

	/**
	 * The intent inside the chooser that the activity started last.
	 */
	static Intent chosen(Activity activity) {
		// Removes the latest start from the queue, so repeated calls read earlier starts in turn.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}
}
