/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a SpeedSmoothScroller, so animated
 * scrolls move at that class's pace instead of the library default.
 */
package com.galdafen.welvatix.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Keeps the library default, a vertical orientation.
     */
    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    // Always lays out horizontally and unreversed, whatever is passed in
    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, HORIZONTAL, false);
    }

    /**
     * Inflation constructor; the orientation and other settings come from the XML attributes.
     */
    public CustomLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // Builds a new scroller for each call and aims it at the requested adapter position.
        SpeedSmoothScroller linearSmoothScroller = new SpeedSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
