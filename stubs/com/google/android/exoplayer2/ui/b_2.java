// Stand-in for ExoPlayer's DefaultTimeBar as R8 renamed its members: the scrubber scale H and the bounds a that are redrawn when it changes.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * A time bar whose scrubber is drawn at the scale H; a is the area redrawn when the scale changes.
 */
public class b_2 extends View {
    public float H = 1f;
    public final Rect a = new Rect();

    public b_2(Context context) {
        super(context);
    }
}
