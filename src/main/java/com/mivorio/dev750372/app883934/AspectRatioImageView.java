/*
 * Sizes an image view so the drawable keeps its intrinsic aspect ratio. XML attributes, read once
 * in the constructor, choose which dimension drives the other and can name an ancestor view whose
 * scaled size caps the available space. onMeasure turns the resulting box into exact measure specs
 * for ImageView's own measuring. When no drawable is set, the needed intrinsic size is not
 * positive, or no mode bit is set, the incoming specs pass through unchanged.
 */
package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {
	private final boolean widthDriven;
	private final boolean heightDriven;
	/**
	 * Together with widthRatio, this is the fraction of the reference ancestor's size to use; both
	 * default to 1, and when both are 1 the ancestor search is skipped.
	 */
	private final double heightRatio;
	private final double widthRatio;
	private final int relativeViewId;

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
		// Bit 1 keeps the aspect ratio based on the width, bit 2 based on the height
		widthDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 1) == 1;
		heightDriven = (a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0) & 2) == 2;
		// NO_ID means no ancestor is used as a size reference.
		relativeViewId = a.getResourceId(R.styleable.AspectRatioImageView_aspectRelativeView, View.NO_ID);
		widthRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectWidthRatio, 1);
		heightRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectHeightRatio, 1);
		// Recycled only after every attribute has been read; the TypedArray must not be touched
		// afterwards.
		a.recycle();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int paddingX = getPaddingLeft() + getPaddingRight();
		int paddingY = getPaddingTop() + getPaddingBottom();

		// The available content box starts as the spec sizes, whatever the spec mode, less
		// padding.
		double maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		double maxHeight = MeasureSpec.getSize(heightMeasureSpec);

		maxWidth -= paddingX;
		maxHeight -= paddingY;

        // Search the view parents to see if we can find the base view
        if (relativeViewId != View.NO_ID && (widthRatio != 1 || heightRatio != 1)) {
            View view;

            // Walks up from the direct parent until the id matches or a null parent ends the loop.
            view = (View) getParent();
            while (view != null) {
                if (view.getId() == relativeViewId) {
                    ViewGroup.LayoutParams relativeViewParams = view.getLayoutParams();
                    if (relativeViewParams != null) {
                        // A fixed layout size is preferred; MATCH_PARENT and WRAP_CONTENT are
                        // negative, so the measured size is used instead. For example, a
                        // 600px-wide ancestor with widthRatio 0.5 and 20px horizontal padding
                        // gives 280.
                        double altMaxWidth = (relativeViewParams.width > 0 ? relativeViewParams.width : view.getMeasuredWidth()) * widthRatio - paddingX;
                        double altMaxHeight = (relativeViewParams.height > 0 ? relativeViewParams.height : view.getMeasuredHeight()) * heightRatio - paddingY;

                        // A non-positive result is ignored, and the cap can only shrink the box,
                        // never enlarge it.
                        if (altMaxWidth > 0 && maxWidth > altMaxWidth)
                            maxWidth = altMaxWidth;
                        if (altMaxHeight > 0 && maxHeight > altMaxHeight)
                            maxHeight = altMaxHeight;
                    }
                    // Only the nearest ancestor with the id is consulted.
                    break;
                } else
                    view = (View) view.getParent();
            }
        }

		Drawable drawable = getDrawable();
        if (drawable != null) {
            // Scale image to fit within the dimensions, keeping its aspect ratio
            if (widthDriven && heightDriven) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicWidth > 0 && intrinsicHeight > 0) {
                    // Fits the drawable inside both limits. For a 300x200 box and a 400x400
                    // drawable the factors are 0.75 and 0.5, so 0.5 gives 200x200 plus padding,
                    // rounded by adding 0.5 before truncating.
                    double resizeFactor = Math.min(Math.abs(maxWidth / intrinsicWidth), Math.abs(maxHeight / intrinsicHeight));
                    int width = ((int) (0.5 + (intrinsicWidth * resizeFactor))) + paddingX;
                    int height = ((int) (0.5 + (intrinsicHeight * resizeFactor))) + paddingY;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (widthDriven) {
                double intrinsicWidth = drawable.getIntrinsicWidth();
                if (intrinsicWidth > 0) {
                    // Keeps the incoming width spec and forces only the height. A 300px-wide box
                    // and a 200x100 drawable give 150 plus vertical padding.
                    int height = ((int) (0.5 + ((maxWidth * drawable.getIntrinsicHeight()) / intrinsicWidth))) + paddingY;
                    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else if (heightDriven) {
                double intrinsicHeight = drawable.getIntrinsicHeight();
                if (intrinsicHeight > 0) {
                    // Mirror of the width case: the width is forced exactly and the height spec is
                    // kept.
                    int width = ((int) (0.5 + ((maxHeight * drawable.getIntrinsicWidth()) / intrinsicHeight))) + paddingX;
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                } else
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
