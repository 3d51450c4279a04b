package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as the launcher does, under Robolectric as the Android host: run it with
 * {@code mvn -q test -Dtest=Start}. Prints the screen's title and the photos the grid shows, and
 * writes target/screenshot.png. Not part of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
	@Test
	public void start() throws Exception {
		// The device's media store, as the wallpaper export finds it.
		Robolectric.setupContentProvider(DeviceMediaStore.class, "media");

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The first launcher activity of this package; throws when the manifest declares none.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		// NEW_TASK, as the launcher starts apps.
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
		RecyclerView grid = activity.findViewById(R.id.recycler);
		// The thumbnails decode on background threads; the main looper runs until they are shown.
		for (int i = 0; i < 200 && !thumbnailsShown(grid); i++) {
			// The real sleep lets the decode threads run. idleFor then advances the main looper so
			// their results are shown.
			Thread.sleep(25);
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
		}
		System.out.println("Screen: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
		System.out.println("Photos in the grid: " + grid.getAdapter().getItemCount());

		View window = activity.getWindow().getDecorView();
		// The window must be laid out: createBitmap rejects a zero width or height.
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		// Relative to the working directory, the project root under Maven.
		File file = new File("target/screenshot.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument has no effect.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}

	private static boolean thumbnailsShown(RecyclerView grid) {
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
				return false;
			}
		}
		// An empty grid counts as not shown, so the wait goes on.
		return grid.getChildCount() > 0;
	}
}
