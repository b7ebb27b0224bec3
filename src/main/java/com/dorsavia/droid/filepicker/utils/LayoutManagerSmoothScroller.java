/*
 * Lays the picker's media out in a grid and sends every smooth scroll through a
 * SpeedSmoothScroller aimed at the requested position.
 */
package com.dorsavia.droid.filepicker.utils;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.welvatix.views.SpeedSmoothScroller;

/** The picker's grid: spanCount columns, and smooth scrolls at the picker's own, quicker speed. */
public class LayoutManagerSmoothScroller extends GridLayoutManager {

    public LayoutManagerSmoothScroller(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built on each call, with its target set before startSmoothScroll hands
        // it to this layout manager; the state argument is not used.
        SpeedSmoothScroller scroller = new SpeedSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
