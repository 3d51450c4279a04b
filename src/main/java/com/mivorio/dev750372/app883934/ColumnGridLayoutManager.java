package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * Grid layout whose span count is widened on large displays to keep item width near an ideal
 * width.
 */
public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int configuredSpanCount;
    /**
     * Weak so the manager does not keep a detached RecyclerView alive; cleared on detach.
     */
    protected WeakReference<RecyclerView> recyclerView = new WeakReference<>(null);

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView view)
        {
            super();
            this.recyclerView = view;
        }

        @SuppressWarnings("deprecation")
		@Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs only once per registration.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // The computed count is set past this class's override, so configuredSpanCount stays
            // the base that each computation starts from.
            ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(configuredSpanCount));
        }
    }

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int defaultValue) {
        RecyclerView view = recyclerView.get();
        if (view == null)
            return defaultValue;
        // A width of 0 means not yet laid out; the default is returned now and recomputed later.
        if (view.getWidth() == 0) {
            // Not laid out yet: recompute once the layout is done
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(view));
            return defaultValue;
        }

        Context context = view.getContext();
        if (DeviceUtils.isLargeDisplay(context)) {
            int baseSpanCount = defaultValue;

            // Pick the span count whose item width is closest to the ideal item width
            int idealWidth = DeviceUtils.getBaseWidth(context) / baseSpanCount;
            int viewWidth = view.getWidth();

            int bestSpanCount = baseSpanCount;
            int bestDistance = Integer.MAX_VALUE;

            int lastSpacing = Integer.MAX_VALUE;
            // Tries the base count plus 0 to 8 more spans.
            for(int i = 0; i < 9; i++) {
                int count = baseSpanCount + i;

                // Calculate the size of each item
                int viewSize = viewWidth / count;

                // Calculate the difference of the current size from the ideal size
                int distance = Math.abs(viewSize - idealWidth);

                // See if this is the best size
                if (distance < bestDistance) {
                    bestDistance = distance;
                    bestSpanCount = count;
                } else {
                    // If the distance is bigger than before stop the search. (Stop at the first local minima)
                    if (distance > lastSpacing)
                        break;
                }
                lastSpacing = distance;
            }
            return bestSpanCount;
        } else {
            // Otherwise keep the base value
            return defaultValue;
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);

        this.recyclerView = new WeakReference<>(view);
        // Span count is recomputed from the configured count each time the view attaches.
        super.setSpanCount(computeSpanCount(configuredSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);

        this.recyclerView = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);

        this.configuredSpanCount = spanCount;
    }
}
