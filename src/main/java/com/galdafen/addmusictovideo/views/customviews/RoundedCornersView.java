/*
 * An image view that draws a rounded rectangle in a resource color across its full bounds, then
 * draws the image on top of it through the normal ImageView drawing.
 */
package com.galdafen.addmusictovideo.views.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.galdafen.addmusictovideo.R;

public class RoundedCornersView extends AppCompatImageView {
    public Paint paint;

    public RoundedCornersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), R.color.transparent));
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (paint != null) {
            // The corner radii are 16 raw pixels and are not scaled by density. The shape is drawn
            // before super.onDraw, so the image covers it.
            canvas.drawRoundRect(new RectF(0, 0, this.getWidth(), this.getHeight()), 16, 16, paint);
        }
        super.onDraw(canvas);
    }
}
