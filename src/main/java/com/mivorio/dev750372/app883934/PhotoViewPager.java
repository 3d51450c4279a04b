package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {
	/**
	 * A listener waiting for a page change; the viewer clears it once a page is selected.
	 */
	OnPageChangeListener pageListener;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same as setCurrentItem; ViewPager clamps positions outside the adapter's range.
	 */
	public void pagerSmoothScroll(int position, boolean smoothScroll) {
		setCurrentItem(position, smoothScroll);
	}
}
