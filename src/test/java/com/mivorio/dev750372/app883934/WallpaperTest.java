package com.mivorio.dev750372.app883934;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Image loads and the export run inline, and media-store inserts are answered with ids 1,
		// 2 and so on in order, so each test can assert right after its taps.
		TestSupport.setUpHost();
	}

	@Test
	public void viewerMenuExportsThePhotoAndOffersItToSetAs() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 0).get();

		PhotoViewerTest.tapMenu(viewer, R.id.set_as_wallpaper);
		// A second export of the same photo must not overwrite the first; it gets a new file name
		// and the next media id.
		PhotoViewerTest.tapMenu(viewer, R.id.set_as_wallpaper);

		// The latest start comes first.
		assertSetAs(viewer, "wallpaper1.jpg", 2);
		assertSetAs(viewer, "wallpaper.jpg", 1);
	}

	@Test
	public void indexLongPressExportsThePhotoAndOffersItToSetAs() throws Exception {
		shadowOf(app).grantPermissions(STORAGE);
		Gallery182958 index = TestSupport.startIndex().get();
		RecyclerView grid = index.findViewById(R.id.recycler);

		TestSupport.longPressAndPick(grid.getChildAt(0), R.string.photo_context_menu_wallpaper);

		assertSetAs(index, "wallpaper.jpg", 1);
	}

	@Test
	public void permissionIsAskedForAndOnlyAGrantGoesOn() {
		// Storage permission is not granted here, so the long press must ask for it instead of
		// exporting.
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 0).get();

		TestSupport.longPressAndPick(viewer.findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);

		viewer.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		// Robolectric queues the permission request as a started activity; after the denial it is
		// the only start, so no chooser follows a refusal.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(viewer).getNextStartedActivity().getAction());
		assertNull(shadowOf(viewer).getNextStartedActivity());

		shadowOf(app).grantPermissions(STORAGE);
		viewer.onRequestPermissionsResult(2, new String[] { STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		assertEquals(Intent.ACTION_ATTACH_DATA, TestSupport.chosen(viewer).getAction());
	}

	@Test
	public void rationaleDialogAsksAgainOnOk() {
		// With a rationale due, the explanation dialog comes first, and no request is made until
		// OK is pressed.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 0).get();

		PhotoViewerTest.tapMenu(viewer, R.id.set_as_wallpaper);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.file_save_permission_request),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.idle();

		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetDirectlyAndReportedOnce() {
		shadowOf(app).grantPermissions(STORAGE);
		// Starting an intent that no installed activity resolves now fails, so no chooser can open
		// and the app must set the wallpaper itself.
		shadowOf(app).checkActivities(true);
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 1).get();

		PhotoViewerTest.tapMenu(viewer, R.id.set_as_wallpaper);
		// Two change broadcasts arrive, yet only one success toast may show.
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		TestSupport.idle();

		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noWallpaperEntryWhereTheDeviceForbidsIt() {
		shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
		// Started on its own: the index decides once, as its class loads.
		Gallery182958_Content viewer = Robolectric.buildActivity(Gallery182958_Content.class).setup().get();
		TestSupport.idle();

		Toolbar toolbar = viewer.findViewById(R.id.toolbar);
		assertNull(toolbar.getMenu().findItem(R.id.set_as_wallpaper));
		assertNotNull(toolbar.getMenu().findItem(R.id.share));
		viewer.findViewById(R.id.photo).performLongClick();
		// Without the wallpaper entry, the photo's context menu keeps a single item.
		assertEquals(1, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
	}

	private static void assertSetAs(android.app.Activity activity, String fileName, int mediaId) throws Exception {
		Intent setAs = TestSupport.chosen(activity);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		// Media ids count inserts into DeviceMediaStore from 1, so the nth export in a test gets
		// id n.
		assertEquals("content://media/external/images/media/" + mediaId, setAs.getDataString());
		File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Sad Quotes Wallpapers/" + fileName);
		assertTrue(exported.exists());
		// The bytes must match the asset exactly, so the export copies the photo without
		// re-encoding it.
		assertArrayEquals(GalleryIndexTest.asset("red_wide.jpg"), Files.readAllBytes(exported.toPath()));
	}
}
