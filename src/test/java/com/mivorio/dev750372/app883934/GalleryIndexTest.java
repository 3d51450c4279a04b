/*
 * Robolectric tests of the index screen Gallery182958, each prepared by TestSupport.setUpHost.
 * They check the thumbnail grid, opening the viewer at a tapped position, the absent Up arrow,
 * sharing through the asset content provider, the provider's answer for an unknown path, and the
 * grid letting go of its adapter on destroy. asset() reads an asset's raw bytes so that the
 * provider's size and content can be compared with them.
 */
package com.mivorio.dev750372.app883934;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileNotFoundException;
import java.io.InputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
	/**
	 * Base content URI of the asset provider; an asset path appended to it names one file.
	 */
	private static final String ASSET_PROVIDER = "content://com.mivorio.dev750372.app883934.provider.FileAssetProvider/";

	@Before
	public void setUp() {
		TestSupport.setUpHost();
	}

	@Test
	public void startsWithOneLoadedThumbnailPerPhoto() {
		Gallery182958 index = TestSupport.startIndex().get();

		assertEquals("Gallery", index.getSupportActionBar().getTitle());
		RecyclerView grid = index.findViewById(R.id.recycler);
		// One child per photo, so all four photos are laid out at once.
		assertEquals(4, grid.getChildCount());
		// The first photo is the wide one: 480 x 320.
		Drawable first = ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable();
		assertEquals(480, first.getIntrinsicWidth());
		assertEquals(320, first.getIntrinsicHeight());
		assertTrue(grid.getItemDecorationAt(0) instanceof SpacingItemDecoration);
		// The content ad area starts hidden.
		assertEquals(View.GONE, index.findViewById(R.id.contentAdLayout).getVisibility());
	}

	@Test
	public void tapOpensTheViewerAtThatPhoto() {
		Gallery182958 index = TestSupport.startIndex().get();

		Gallery182958_Content viewer = TestSupport.openViewer(index, 2).get();

		// Position 2, given when opening the viewer, becomes the pager's current page.
		assertEquals(2, viewer.pager.getCurrentItem());
	}

	@Test
	public void indexOffersNoUp() {
		Gallery182958 index = TestSupport.startIndex().get();

		// The masked DISPLAY_HOME_AS_UP bit is zero; MivorioActivity sets it from
		// isParentReachable, so the index shows no Up arrow.
		assertEquals(0, index.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
	}

	@Test
	public void longPressSharesTheAssetThroughTheAssetProvider() throws Exception {
		Gallery182958 index = TestSupport.startIndex().get();
		RecyclerView grid = index.findViewById(R.id.recycler);

		TestSupport.longPressAndPick(grid.getChildAt(1), R.string.photo_context_menu_share);

		Intent share = TestSupport.chosen(index);
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The second grid child, index 1, is green_tall.jpg, and its URI is the provider base plus
		// the asset's path under assets.
		assertEquals(Uri.parse(ASSET_PROVIDER + "Gallery182958/gallery_883934_750372_182958/green_tall.jpg"), uri);
		// Another app reads it through the provider.
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
			cursor.moveToFirst();
			assertEquals("green_tall.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
			// The reported size must equal the asset's byte count as read directly by asset().
			assertEquals(asset("green_tall.jpg").length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		}
		assertEquals("image/jpeg", resolver.getType(uri));
		try (InputStream in = resolver.openInputStream(uri)) {
			assertEquals(asset("green_tall.jpg").length, in.readAllBytes().length);
		}
	}

	@Test
	public void assetProviderRefusesAnUnknownAsset() {
		Uri uri = Uri.parse(ASSET_PROVIDER + "missing.jpg");
		try {
			RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri);
			fail();
		} catch (FileNotFoundException e) {
			// The provider's refusal reaches the caller as FileNotFoundException carrying this
			// exact message.
			assertEquals("Unable to open file " + uri, e.getMessage());
		}
	}

	@Test
	public void gridDropsItsAdapterWhenTheIndexCloses() {
		ActivityController<Gallery182958> index = TestSupport.startIndex();
		RecyclerView grid = index.get().findViewById(R.id.recycler);

		index.pause().stop().destroy();

		// The grid reference taken before destroy still exists, but its adapter has been cleared.
		assertNull(grid.getAdapter());
	}

	static byte[] asset(String name) throws Exception {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Gallery182958/gallery_883934_750372_182958/" + name)) {
			return in.readAllBytes();
		}
	}
}
