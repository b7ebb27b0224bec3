package com.galdafen.addmusictovideo.audiotimeline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.galdafen.addmusictovideo.R;

/**
 * Repeats the signal drawable left to right, each copy scaled to the full view height.
 */
public class SignalView extends View {
    public Drawable signalDrawable;


    public SignalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Loaded once; its bounds are moved for each copy in onDraw.
        signalDrawable = getResources().getDrawable(R.drawable.ic_audio_signal_image);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Aspect ratio of the drawable.
        final float aspectRatio = (float) signalDrawable.getIntrinsicWidth() / (float) signalDrawable.getIntrinsicHeight();
        // Height to fit view.
        final int height = this.getHeight();
        // Width dictated by height to maintain aspect ratio.
        final int singleWidth = Math.round(height * aspectRatio);
        // Nothing to draw when a copy has no width.
        if (singleWidth <= 0) {
            return;
        }
        // Number of images horizontally.
        final int n = (int) Math.ceil(this.getWidth() / ((float) singleWidth));
        // Fill along the width.
        for (int i = 0; i < n; i++) {
            // Amount offset horizontally by.
            final int singleOffset = singleWidth * i;
            // Calculate the bounds.
            signalDrawable.setBounds(singleOffset, 0, singleOffset + singleWidth, 0 + height);
            // Draw to the canvas.
            signalDrawable.draw(canvas);
        }
    }
}
