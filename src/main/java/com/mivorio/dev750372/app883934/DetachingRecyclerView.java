/*
 * A RecyclerView that drops its adapter each time it leaves the window, so the adapter and its
 * view holders are not kept past detachment.
 */
package com.mivorio.dev750372.app883934;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Runs after the parent's own detach; passing true removes and recycles the views
        // currently shown.
        swapAdapter(null, true);
    }
}
