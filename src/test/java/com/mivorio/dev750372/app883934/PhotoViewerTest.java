/*
 * Robolectric tests of the viewer Gallery182958_Content. They cover its pages of photo, title and
 * caption; the captions menu item acting on live pages, on later pages and across recreation; Up
 * back to the index; and sharing a readable copy through the provider, including the case where
 * the copy cannot be written. tapMenu acts on the toolbar's menu as a tap would, and page reaches
 * the view of the fragment that the pager adapter keeps for a position.
 */
package com.mivorio.dev750372.app883934;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
	@Before
	public void setUp() {
		TestSupport.setUpHost();
	}

	@Test
	public void pagesShowPhotosWithCaptionsThatTheMenuHidesOnEveryLivePage() {
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 0).get();
		View first = page(viewer, 0);
		assertEquals("Red", ((TextView) first.findViewById(R.id.title)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.caption).getVisibility());
		assertNotNull(((AspectRatioImageView) first.findViewById(R.id.photo)).getDrawable());
		// A detail screen takes the pinned overrides.
		TypedValue background = new TypedValue();
		viewer.getTheme().resolveAttribute(android.R.attr.windowBackground, background, true);
		assertEquals(ContextCompat.getColor(viewer, R.color.viewer_background), background.data);

		// One tap on the captions item hides the caption of every page.
		tapMenu(viewer, R.id.captions);

		assertEquals(View.GONE, first.findViewById(R.id.caption).getVisibility());
		// Only the current page's caption carries the fade; the neighbouring page is hidden
		// without one.
		assertNotNull("the current page fades", first.findViewById(R.id.caption).getAnimation());
		View second = page(viewer, 1);
		assertEquals(View.GONE, second.findViewById(R.id.caption).getVisibility());
		assertNull(second.findViewById(R.id.caption).getAnimation());
		// A page made after the choice follows it.
		viewer.pager.setCurrentItem(3);
		TestSupport.idle();
		assertEquals("Amber", ((TextView) page(viewer, 3).findViewById(R.id.title)).getText().toString());
		assertEquals(View.GONE, page(viewer, 3).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void captionChoiceSurvivesRecreation() {
		ActivityController<Gallery182958_Content> controller = TestSupport.openViewer(TestSupport.startIndex().get(), 1);
		// Captions are hidden on page 1 before the activity is recreated and its pages are
		// restored.
		tapMenu(controller.get(), R.id.captions);

		controller.recreate();
		TestSupport.idle();

		// The hidden state outlives recreation, and a second tap shows the caption again, so the
		// toggle's own state came back along with the view.
		assertEquals(View.GONE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
		tapMenu(controller.get(), R.id.captions);
		assertEquals(View.VISIBLE, page(controller.get(), 1).findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void captionStateSetBeforeThePageHasAViewIsApplied() {
		Gallery182958_Content viewer = Robolectric.buildActivity(Gallery182958_Content.class).setup().get();
		// A page built directly with newInstance, caption on, outside any pager.
		PhotoViewerFragment page = PhotoViewerFragment.newInstance(
				"Gallery182958/gallery_883934_750372_182958/blue_square.jpg", "Blue", "caption", true, BitmapCache.getInstance(viewer));

		// With no view yet, captionView is null, so showCaption only writes the argument;
		// commitNow then creates the view, which reads the false state.
		page.showCaption(false, true);
		viewer.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

		assertEquals(View.GONE, page.getView().findViewById(R.id.caption).getVisibility());
	}

	@Test
	public void viewerStartedWithoutAPositionShowsTheFirstPhoto() {
		Gallery182958_Content viewer = Robolectric.buildActivity(Gallery182958_Content.class).setup().get();

		// With no position in the starting intent, the pager starts at 0.
		assertEquals(0, viewer.pager.getCurrentItem());
	}

	@Test
	public void upReturnsToTheIndex() {
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 1).get();
		// The viewer enables Up, unlike the index.
		assertTrue((viewer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

		// Home runs MivorioActivity.onOptionsItemSelected, which starts the first parent class
		// other than the viewer's own with CLEAR_TOP and then finishes the viewer.
		shadowOf(viewer).clickMenuItem(android.R.id.home);

		Intent up = shadowOf(viewer).getNextStartedActivity();
		assertEquals(Gallery182958.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(viewer.isFinishing());
	}

	@Test
	public void shareFromTheMenuOffersACopyOtherAppsCanRead() throws Exception {
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 2).get();

		tapMenu(viewer, R.id.share);

		Intent share = TestSupport.chosen(viewer);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI belongs to the app's provider, and the read grant lets the receiving app open
		// it.
		assertEquals("com.mivorio.dev750372.app883934.provider", uri.getAuthority());
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
			// The bytes read back equal blue_square.jpg, the photo at position 2.
			assertArrayEquals(GalleryIndexTest.asset("blue_square.jpg"), in.readAllBytes());
		}
	}

	@Test
	public void shareFromTheMenuThatCannotCopyThePhotoOffersNothing() throws Exception {
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 2).get();
		// Private storage that can't take the copy: a plain file stands where the folder was.
		File files = viewer.getFilesDir();
		// delete followed by createNewFile leaves a plain file at the files directory's path, so
		// no copy can be written there.
		assertTrue(files.delete() && files.createNewFile());

		tapMenu(viewer, R.id.share);

		// When the copy fails, no activity is started.
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	static void tapMenu(Gallery182958_Content viewer, int id) {
		Toolbar toolbar = viewer.findViewById(R.id.toolbar);
		// performIdentifierAction returns true only when the item is found and its action is
		// handled.
		assertTrue(toolbar.getMenu().performIdentifierAction(id, 0));
	}

	static View page(Gallery182958_Content viewer, int position) {
		return viewer.pagerAdapter.pageFragments.get(position).get().getView();
	}
}
