/*
 * Robolectric tests of reusable pieces: AspectRatioImageView sizing inside the viewer and on its
 * own, ColumnGridLayoutManager span counts on large and normal displays, AudioItem parceling and
 * the Glide configuration declared in the manifest. Sizes are read only after TestSupport.idle has
 * let pending layout run. gridOnceLaidOut builds a grid in a bare activity with a configured span
 * count of 3 and returns its layout manager after the first layout.
 */
package com.mivorio.dev750372.app883934;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Parcel;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {
	@Before
	public void setUp() {
		TestSupport.setUpHost();
	}

	@Test
	public void viewerPhotoFillsThePageAlongItsLongerSide() {
		Gallery182958_Content viewer = TestSupport.openViewer(TestSupport.startIndex().get(), 0).get();
		// Moving to page 1 and idling makes the pager create the tall photo's page next to the
		// first.
		viewer.pager.setCurrentItem(1);
		TestSupport.idle();

		View wide = PhotoViewerTest.page(viewer, 0).findViewById(R.id.photo);
		View tall = PhotoViewerTest.page(viewer, 1).findViewById(R.id.photo);

		// 480 x 320 across the page's width, 320 x 480 down its height.
		assertEquals(viewer.pager.getWidth(), wide.getWidth());
		// A 1 px tolerance absorbs rounding: a 1080 px wide page gives 1080 * 320 / 480 = 720 px
		// of height.
		assertEquals(wide.getWidth() * 320 / 480, wide.getHeight(), 1);
		assertEquals(viewer.pager.getHeight(), tall.getHeight());
		// The tall photo fills the pager's height, and its width is two thirds of that height.
		assertEquals(tall.getHeight() * 320 / 480, tall.getWidth(), 1);
	}

	@Test
	public void photoIsCappedByARatioOfTheNamedAncestorAndUnsizedDrawablesAreLeftAlone() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// width|height caps both sides, aspectRelativeView names the ancestor by id, and
		// aspectWidthRatio is the share of that ancestor's width allowed.
		AttributeSet attrs = Robolectric.buildAttributeSet()
				.addAttribute(R.attr.aspectMode, "width|height")
				.addAttribute(R.attr.aspectRelativeView, "@id/pager")
				.addAttribute(R.attr.aspectWidthRatio, "0.5")
				.build();
		FrameLayout ancestor = new FrameLayout(activity);
		ancestor.setId(R.id.pager);
		ancestor.setLayoutParams(new FrameLayout.LayoutParams(200, 400));
		AspectRatioImageView photo = new AspectRatioImageView(activity, attrs);
		ancestor.addView(photo);

		photo.setImageDrawable(new BitmapDrawable(activity.getResources(),
				android.graphics.Bitmap.createBitmap(480, 320, android.graphics.Bitmap.Config.ARGB_8888)));
		photo.measure(MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(320, MeasureSpec.AT_MOST));
		// Half the ancestor's 200 px width.
		assertEquals(100, photo.getMeasuredWidth());
		// 100 * 320 / 480 = 66.7, rounded to 67, keeps the bitmap's 3:2 ratio.
		assertEquals(67, photo.getMeasuredHeight());

		// A ColorDrawable has no intrinsic size, so the exact specs pass through unchanged as 120
		// x 30.
		photo.setImageDrawable(new ColorDrawable());
		photo.measure(MeasureSpec.makeMeasureSpec(120, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30, MeasureSpec.EXACTLY));
		assertEquals(120, photo.getMeasuredWidth());
		assertEquals(30, photo.getMeasuredHeight());
	}

	@Test
	@Config(qualifiers = "large-land")
	public void gridWidensItsSpanCountOnALargeDisplayOnceLaidOutAndKeepsItWhenAttachedAgain() {
		ColumnGridLayoutManager layoutManager = gridOnceLaidOut();
		// Under large-land the configured 3 columns widen to 4.
		assertEquals(4, layoutManager.getSpanCount());

		// Widened again from the configured 3, not from its own last result.
		View grid = layoutManager.recyclerView.get();
		ViewGroup parent = (ViewGroup) grid.getParent();
		// Removing and re-adding the same grid attaches the layout manager again; the count must
		// still come out as 4.
		parent.removeView(grid);
		parent.addView(grid);
		TestSupport.idle();
		assertEquals(4, layoutManager.getSpanCount());
	}

	@Test
	@Config(qualifiers = "land")
	public void gridKeepsItsSpanCountOnANormalDisplay() {
		// A normal-size landscape display keeps the configured count of 3.
		assertEquals(3, gridOnceLaidOut().getSpanCount());
	}

	@Test
	public void audioItemRoundTripsThroughAParcel() {
		Parcel parcel = Parcel.obtain();
		// The AudioItem is built from a freshly obtained, empty parcel, written back into it, then
		// read from position 0.
		parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
		parcel.setDataPosition(0);

		assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
		parcel.recycle();
	}

	@Test
	public void glideFindsTheConfigurationInTheManifestAndAppliesIt() throws Exception {
		// ManifestParser lists the Glide modules declared in the manifest, and the first must be
		// GlideConfiguration.
		assertTrue(new ManifestParser(RuntimeEnvironment.getApplication()).parse().get(0) instanceof GlideConfiguration);

		// The field is read by reflection to confirm that the configuration set ARGB_8888 on the
		// Glide instance.
		Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
		decodeFormat.setAccessible(true);
		assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(RuntimeEnvironment.getApplication())));
	}

	private static ColumnGridLayoutManager gridOnceLaidOut() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DetachingRecyclerView grid = new DetachingRecyclerView(activity);
		ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 3);
		grid.setLayoutManager(layoutManager);
		// Attached before it has a width: the count is worked out after the layout.
		activity.setContentView(grid);
		// TestSupport.idle lets the pending layout run, so the span count has been worked out
		// before it is returned.
		TestSupport.idle();
		return layoutManager;
	}
}
