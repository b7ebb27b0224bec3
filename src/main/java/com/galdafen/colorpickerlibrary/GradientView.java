/*
 * Draws one of two linked color pickers, either a horizontal hue strip or a saturation/value box,
 * and turns touches into a selected ARGB color. A hue-strip instance holds a box instance in
 * brightnessGradientView: each hue change goes through notifyColorChanged into the box's
 * applyColor, which rebuilds the box shader for the new hue and keeps the box's own
 * saturation/value. Both modes share hsv, gradientBounds and the touch fields, which onLayout,
 * onTouchEvent and applyColor fill before onDraw reads them. The partner must be attached before
 * the hue strip's first layout, and any listener must be a CallbackAdapter whose target and args
 * have the types cast in notifyColorChanged.
 */
package com.galdafen.colorpickerlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jcminarro.roundkornerlayout.RoundKornerRelativeLayout;

import app.editor.CallbackAdapter;
import app.editor.BackgroundPanel;

import app.util.ImageOrientation;

import app.model.StackTraceCollapser;

public class GradientView extends View {
    /**
     * Seven evenly spaced stops (red, yellow, green, cyan, blue, magenta, red), so each of the six
     * segments spans 60 degrees of hue and both ends are red.
     */
    public static final int[] HUE_COLORS =
            {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF, 0xFFFF0000};
    public Paint gradientPaint;
    public Shader shader;
    public GradientView brightnessGradientView;
    public Drawable pointerDrawable;
    public int pointerWidth, pointerHeight;
    public boolean inputFromUser = true;
    public RectF gradientBounds = new RectF();
    public RectF viewBounds = new RectF();
    /**
     * Holds hue in degrees (0 to 360), then saturation and value (each 0 to 1); every mode reads
     * and writes this one array.
     */
    public float[] hsv = {1.f, 1.f, 1.f};            // used to hold HSV values of the color
    /**
     * Only applyColor writes this array; onDraw and updateShader never read it.
     */
    public int[] brightnessColors = {0, 0xFF000000};
    public float radius = 0.f;
    public float innerPadding = 0.f;
    public float trackerSize = 0.f;         // the size of the pointer
    public int selectedColor = 0;
    public boolean brightnessGradient = false;
    /**
     * Integer.MIN_VALUE means no touch has been recorded yet, so applyColor keeps the saturation
     * and value of the incoming color instead of reading them from a pointer position.
     */
    public int touchX = Integer.MIN_VALUE;
    public int touchY;
    /**
     * One-shot flag for the first box draw, which fakes a touch at the pointer so the derived
     * color is sent out.
     */
    public boolean pendingInitialTouch = true;
    public boolean lockPointerInBounds = false;
    public Path clipPath;
    /**
     * Copied from trackerSize once at construction, so setTrackerSize called later does not change
     * the inset used by onLayout.
     */
    public int trackerRadius; // the amount of padding needed on each side for the pointer to fit fully inside the view
    public Paint trackerPaint;
    public Paint trackerFillPaint;
    public int trackerWidth;
    public int trackerInset;
    public int startColor = 0xFFFFFFFF;            // white
    public int borderColor = 0x0D000000;           // translucent black
    public int endColor = 0xFF000000;              // black

    public OnColorChangedListener colorChangedListener;

    public GradientView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setClickable(true);          // to intercept touch event
        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Paint mTrackerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrackerPaint.setColor(0xFFFFFFFF);
        // Draws in a software layer, so the ComposeShader used in box mode is rendered on the CPU;
        // edit mode passes no paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, isInEditMode() ? null : gradientPaint);

        if (attrs != null) {
            // Applies only the attributes present in the XML; the setters keep their defaults for
            // the rest, and trackerSize must be known before the tracker paints below are sized
            // from it.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.GradientView);
            final int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.GradientView_radius) {
                    setRadius(a.getDimensionPixelSize(attr, 0));
                } else if (attr == R.styleable.GradientView_pointerDrawable) {
                    setPointerDrawable(a.getDrawable(attr));
                } else if (attr == R.styleable.GradientView_lockPointerInBounds) {
                    setLockPointerInBounds(a.getBoolean(attr, false));
                } else if (attr == R.styleable.GradientView_innerPadding) {
                    setInnerPadding(a.getDimensionPixelSize(attr, 0));
                } else if (attr == R.styleable.GradientView_trackerSize) {
                    setTrackerSize(a.getDimensionPixelSize(attr, 0));
                }
            }
            a.recycle();
        }

        clipPath = new Path();

        trackerRadius = (int) trackerSize;

        trackerPaint = new Paint();
        trackerPaint.setStyle(Paint.Style.STROKE);
        // The ring stroke is a sixth of the tracker radius, for example 3 px for trackerSize 18.
        trackerPaint.setStrokeWidth(trackerSize / 6);
        trackerPaint.setAntiAlias(true);

        trackerWidth = (int) trackerSize;
        trackerInset = ImageOrientation.dpToPx(getContext(), 0);

        trackerFillPaint = new Paint();
        trackerFillPaint.setStyle(Paint.Style.FILL);
        trackerFillPaint.setStrokeWidth(ImageOrientation.dpToPx(getContext(), 0f));
        trackerFillPaint.setAntiAlias(true);
    }

    /**
     * Builds the shader for the current gradientBounds, so it is rebuilt after bounds change
     * (onLayout) or after the hue changes (applyColor in box mode).
     */
    public final void updateShader() {
        if (brightnessGradient) {
            final int rgb = Color.HSVToColor(new float[]{
                    hsv[0], 1.f, 1.f
            });

            Shader vGradient = new LinearGradient(gradientBounds.left, gradientBounds.top,
                    gradientBounds.left, gradientBounds.bottom, startColor, endColor, Shader.TileMode.CLAMP);
            Shader hGradient = new LinearGradient(gradientBounds.left, gradientBounds.top,
                    gradientBounds.right, gradientBounds.top, startColor, rgb, Shader.TileMode.CLAMP);
            // Multiplying white-to-black vertically with white-to-hue horizontally gives full
            // saturation at the right edge and zero value at the bottom, matching the mapping in
            // touchToSaturationValue.
            shader = new ComposeShader(vGradient, hGradient, PorterDuff.Mode.MULTIPLY);
        } else {
            // Null positions spread HUE_COLORS evenly from left to right.
            shader = new LinearGradient(gradientBounds.left, gradientBounds.top, gradientBounds.right,
                    gradientBounds.top, HUE_COLORS, null, Shader.TileMode.CLAMP);
        }
        gradientPaint.setShader(shader);
    }

    /**
     * In the hue strip the color first goes to the box; when the box's inputFromUser is true it is
     * told fromUser=false, so its pointer is not moved and its last touch keeps deciding
     * saturation and value.
     */
    public final void notifyColorChanged(int color) {
        if (brightnessGradientView != null) {
            brightnessGradientView.applyColor(color, !brightnessGradientView.inputFromUser);
        }

        if (colorChangedListener != null) {
            // These casts throw if the listener is not a CallbackAdapter whose target is a
            // BackgroundPanel, arg1 a RoundKornerRelativeLayout and arg2 a View.
            CallbackAdapter adapter = (CallbackAdapter) colorChangedListener;
            BackgroundPanel panel = (BackgroundPanel) adapter.target;
            View layout = (RoundKornerRelativeLayout) adapter.arg1;
            View colorView = (View) adapter.arg2;
            layout.setBackgroundColor(color);
            // The panel's gradient is refreshed only while colorView is visible; the layout
            // background is set either way.
            if (colorView.getVisibility() == View.VISIBLE) {
                StackTraceCollapser collapser = panel.colorState;
                collapser.limit = color;
                panel.applyGradient(collapser);
            }
        }
    }

    /**
     * Clamps the point into gradientBounds and maps it to saturation (left to right, 0 to 1) and
     * value (top to bottom, 1 to 0). Example: left 10, width 200, touchX 110 gives x 100 and
     * saturation 0.5; top 10, height 100, touchY 35 gives y 25 and value 0.75.
     */
    public final float[] touchToSaturationValue(float touchX, float touchY) {
        final RectF r = gradientBounds;
        float[] result = new float[2];
        float width = r.width();
        float height = r.height();

        float x = touchX < r.left ? 0.f : (touchX > r.right ? width : touchX - r.left);
        float y = touchY < r.top ? 0.f : (touchY > r.bottom ? height : touchY - r.top);
        result[0] = 1.f / width * x;
        result[1] = 1.f - 1.f / height * y;
        return result;
    }

    /**
     * The reverse of touchToSaturationValue, truncated to ints: saturation 0.5 and value 0.75 in
     * the bounds above give (110, 35).
     */
    public final Point unitToPoint(float sat, float val) {
        final RectF r = gradientBounds;
        final float height = r.height();
        final float width = r.width();
        Point p = new Point();
        p.x = (int) (sat * width + r.left);
        p.y = (int) ((1 - val) * height + r.top);
        return p;
    }

    /**
     * Sets hsv from color; in box mode it rebuilds the shader for the new hue and, once a touch
     * exists, overrides saturation and value with the pointer's position. fromUser only decides
     * whether touchX/touchY are moved to the color's own saturation/value first.
     */
    public final void applyColor(int color, boolean fromUser) {
        int argb;

        Color.colorToHSV(color, hsv);
        argb = Color.HSVToColor(hsv);

        if (brightnessGradient) {
            // Stores the same hue and saturation at full value, then puts the original value back
            // into hsv.
            if (hsv[2] != 1.f) {
                final float saveSat = hsv[2];
                hsv[2] = 1.f;
                brightnessColors[0] = Color.HSVToColor(hsv);
                hsv[2] = saveSat;
            } else {
                brightnessColors[0] = Color.HSVToColor(hsv);
            }

            selectedColor = Color.HSVToColor(hsv);
            updateShader();

            // When inputFromUser is false, this call keeps the incoming saturation and value and
            // flips the flag back to true, so the override is skipped only once.
            if (inputFromUser) {
                if (touchX != Integer.MIN_VALUE) {
                    float[] s = touchToSaturationValue(touchX, touchY);
                    hsv[1] = s[0];
                    hsv[2] = s[1];
                    argb = Color.HSVToColor(hsv);
                }
            } else {
                inputFromUser = !inputFromUser;
            }
        }

        if (fromUser) {
            // Moves the recorded touch to the color's position, so later hue changes keep this
            // saturation and value.
            updateTrackerPosition();
        }

        selectedColor = argb;
        invalidate();
        notifyColorChanged(selectedColor);
    }

    /**
     * Returns early while the bounds are empty (before the first layout), leaving the touch fields
     * unchanged.
     */
    public final void updateTrackerPosition() {
        if (gradientBounds.width() == 0 || gradientBounds.height() == 0) {
            return;
        }

        if (brightnessGradient) {
            Point p1 = unitToPoint(hsv[1], hsv[2]);
            touchX = p1.x;
            touchY = p1.y;
        } else {  // hue gradient
            // Both branches place the touch at the saturation/value point, even in hue mode, where
            // onDraw uses hsv[0] instead.
            Point p1 = unitToPoint(hsv[1], hsv[2]);
            touchX = p1.x;
            touchY = p1.y;
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (shader != null) {
            canvas.drawRoundRect(gradientBounds, radius, radius, gradientPaint);
        }

        if (brightnessGradient) {
            canvas.save();
            // Clipping to the rounded box keeps the ring from drawing outside the gradient near
            // the edges.
            canvas.clipPath(clipPath);
            float[] s = {hsv[1], hsv[2]};
            final Point p = unitToPoint(s[0], s[1]);
            trackerPaint.setColor(borderColor);
            canvas.drawCircle(p.x, p.y, trackerSize, trackerPaint);
            trackerPaint.setColor(startColor);
            // The inner ring is 1 dp smaller, giving a light ring inside a faint dark outline.
            canvas.drawCircle(p.x, p.y, trackerSize - ImageOrientation.dpToPx(getContext(), 1), trackerPaint);
            if (pendingInitialTouch) {
                pendingInitialTouch = false;
                // The synthetic ACTION_UP at the pointer goes through onTouchEvent, which derives
                // the color from that point and calls notifyColorChanged once after the first
                // draw.
                MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
                        MotionEvent.ACTION_UP, p.x, p.y, 0);
                dispatchTouchEvent(e);
            }
            canvas.restore();
        } else {
            // draw line at hue position
            final Point p = new Point();
            // Maps hue back to x: hue 180 in bounds with left 20 and width 300 gives 170.
            p.x = (int) (hsv[0] * gradientBounds.width() / 360 + gradientBounds.left);
            p.y = (int) gradientBounds.top;

            RectF rect = new RectF();
            // The marker bar is trackerWidth wide, centered on the hue, and runs the full height
            // of the view between the insets, not only the strip's height.
            rect.left = p.x - trackerWidth/2;
            rect.right = p.x + trackerWidth/2;
            rect.top = viewBounds.top + trackerInset;
            rect.bottom = viewBounds.bottom - trackerInset;
            trackerFillPaint.setColor(borderColor);
            canvas.drawRoundRect(rect, 15.0f, 15.0f, trackerFillPaint);
            // Shrinking by 4 px on each side and drawing again in startColor leaves a 4 px rim of
            // borderColor.
            rect.left += 4.0f;
            rect.right -= 4.0f;
            rect.top += 4.0f;
            rect.bottom -= 4.0f;
            trackerFillPaint.setColor(startColor);
            canvas.drawRoundRect(rect, 12.0f, 12.0f, trackerFillPaint);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (brightnessGradient) {
            viewBounds.set(getPaddingLeft(), getPaddingTop(), (right - left) - getPaddingRight(),
                    (bottom - top) - getPaddingBottom());
        } else {
            viewBounds.set(getPaddingLeft(), getPaddingTop(), (right - left) - getPaddingRight(),
                    (bottom - top) - getPaddingBottom());
        }

        // Scales an oversized pointer drawable to the content height and keeps its aspect ratio:
        // view height 40 with an 80x60 drawable gives 30x40.
        if (pointerDrawable != null) {
            int vh = (int) viewBounds.height();
            final int h = pointerDrawable.getIntrinsicHeight();
            final int w = pointerDrawable.getIntrinsicWidth();
            pointerHeight = h;
            pointerWidth = w;
            if (vh < h) {
                final float ratio = (float) vh / (float) h;
                pointerHeight = vh;
                pointerWidth = (int) (w * ratio);
            }
            pointerDrawable.setBounds(0, 0, pointerWidth, pointerHeight);
            // Runs before gradientBounds is set further down, so it uses the bounds from the
            // previous layout pass.
            updateTrackerPosition();
        }

        // set the gradient bounds
        if (brightnessGradient) {
            // Insets the box by the tracker radius on every side, so a ring centered on any edge
            // still fits inside the view.
            gradientBounds.set(getPaddingLeft() + trackerRadius, getPaddingTop() + trackerRadius,
                    (right - left) - getPaddingRight() - trackerRadius,
                    (bottom - top) - getPaddingBottom() - trackerRadius);

            clipPath.reset();
            clipPath.addRoundRect(gradientBounds, radius, radius, Path.Direction.CW);
        } else {
            // The hue strip is inset horizontally by the box's trackerRadius so its ends line up
            // with the box edges, and vertically by innerPadding; this reads
            // brightnessGradientView, which must already be set.
            gradientBounds.set(getPaddingLeft() + brightnessGradientView.trackerRadius, getPaddingTop() + innerPadding,
                    (right - left) - getPaddingRight() - brightnessGradientView.trackerRadius,
                    (bottom - top) - getPaddingBottom() - innerPadding);
        }
        // The shader is rebuilt only when the view's position or size changed, and box hue changes
        // rebuild it through applyColor.
        if (changed) {
            updateShader();
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pointer drawable's intrinsic size is the wanted size (zero without a drawable); it
        // is used unchanged under UNSPECIFIED and capped under AT_MOST.
        int _width = 0, _height = 0;
        if (pointerDrawable != null) {
            _height = pointerDrawable.getIntrinsicHeight();
            _width = pointerDrawable.getIntrinsicWidth();
        }

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int widthAllowed = MeasureSpec.getSize(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int heightAllowed = MeasureSpec.getSize(heightMeasureSpec);

        if (widthMode == MeasureSpec.EXACTLY) {
            _width = widthAllowed;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            _width = Math.min(_width, widthAllowed);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            _height = heightAllowed;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            _height = Math.min(_height, heightAllowed);
        }

        setMeasuredDimension(_width, _height);
    }

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        // Restores the mode before applyColor, because applyColor takes the box branch only when
        // brightnessGradient is already set.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        brightnessGradient = ss.brightnessGradient;

        applyColor(ss.selectedColor, true);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.brightnessGradient = brightnessGradient;
        ss.selectedColor = selectedColor;
        return ss;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Stores the raw, unclamped touch for later applyColor calls, and uses a copy clamped into
        // gradientBounds to derive the color now.
        touchX = (int) event.getX();
        touchY = (int) event.getY();

        final int x = (int) Math.max(gradientBounds.left, Math.min(touchX, gradientBounds.right));
        final int y = (int) Math.max(gradientBounds.top, Math.min(touchY, gradientBounds.bottom));

        if (brightnessGradient) {
            float hgb_w = gradientBounds.width();
            float hgb_l = gradientBounds.left;
            float[] s = touchToSaturationValue(x, y);
            hsv[1] = s[0];
            hsv[2] = s[1];
            selectedColor = Color.HSVToColor(hsv);
        } else {
            // Maps x linearly to 0 to 360 degrees, with the right edge giving 360, which is red
            // again; saturation is forced to 1 and value is kept.
            final float hue = 360.f * (x - gradientBounds.left) / gradientBounds.width();
            float[] s = touchToSaturationValue(x, y);
            hsv[0] = hue;
            hsv[1] = 1.f;
            selectedColor = Color.HSVToColor(hsv);
        }

        // Sent for every touch event, including moves, so dragging updates the box and the
        // listener continuously.
        notifyColorChanged(selectedColor);
        final String hexColor = Integer.toHexString(selectedColor);
        invalidate();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops parent views from taking over the gesture while dragging, and lets them
                // intercept again on release or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        return super.onTouchEvent(event);
    }

    public float getInnerPadding() {
        return innerPadding;
    }

    /**
     * The new padding affects gradientBounds only at the next layout; this setter only redraws.
     */
    public void setInnerPadding(float innerPadding) {
        if (innerPadding != this.innerPadding) {
            this.innerPadding = innerPadding;
            invalidate();
        }
    }

    public float getTrackerSize() {
        return trackerSize;
    }

    /**
     * Changes the ring radius used in onDraw but not trackerRadius, trackerWidth or the stroke
     * width, which were fixed at construction.
     */
    public void setTrackerSize(float trackerSize) {
        if (trackerSize != this.trackerSize) {
            this.trackerSize = trackerSize;
            invalidate();
        }
    }

    /**
     * Marks the partner as a box and gives it this view's current color; passing null detaches the
     * partner, after which the hue strip cannot lay out.
     */
    public void setBrightnessGradientView(GradientView brightnessGradientView) {
        if (this.brightnessGradientView != brightnessGradientView) {
            this.brightnessGradientView = brightnessGradientView;
            if (brightnessGradientView != null) {
                this.brightnessGradientView.setIsBrightnessGradient(true);
                this.brightnessGradientView.setColor(selectedColor);
            }
        }
    }

    public void setIsBrightnessGradient(boolean isBrightnessGradient) {
        this.brightnessGradient = isBrightnessGradient;
    }

    public void setLockPointerInBounds(boolean lockPointerInBounds) {
        if (lockPointerInBounds != this.lockPointerInBounds) {
            this.lockPointerInBounds = lockPointerInBounds;
            invalidate();
        }
    }

    /**
     * Requests a layout rather than a redraw, because measured size and pointer scaling depend on
     * the drawable.
     */
    public void setPointerDrawable(Drawable drawable) {
        if (pointerDrawable != drawable) {
            pointerDrawable = drawable;
            requestLayout();
        }
    }

    public void setRadius(float radius) {
        if (radius != this.radius) {
            this.radius = radius;
            invalidate();
        }
    }

    public float getRadius() {

        return radius;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Always moves the pointer to match the color.
     */
    public void setColor(int color) {
        applyColor(color, true);
    }

    public void setOnColorChangedListener(OnColorChangedListener colorChangedListener) {
        this.colorChangedListener = colorChangedListener;
    }

    /**
     * With false, the next applyColor keeps the incoming saturation and value instead of the
     * pointer's, then resets the flag to true.
     */
    public void setInputFromUser(boolean flag) {
        inputFromUser = flag;
    }

    /**
     * Declares no methods; notifyColorChanged casts the registered listener to CallbackAdapter
     * instead of calling through it.
     */
    public interface OnColorChangedListener {
    }

    /**
     * Saves only the color and the mode; restoring reapplies the color, and the partner link,
     * listener and touch position are not saved.
     */
    public static final class SavedState extends BaseSavedState {
        public int selectedColor;
        public boolean brightnessGradient;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel in) {
            super(in);
            selectedColor = in.readInt();
            // Reads fields in the same order writeToParcel writes them (color, then mode as 1 or
            // 0), so the two must change together.
            brightnessGradient = in.readInt() == 1;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(selectedColor);
            dest.writeInt(brightnessGradient ? 1 : 0);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel) {
                return new SavedState(parcel);
            }

            @Override
            public SavedState[] newArray(int i) {
                return new SavedState[i];
            }
        };
    }

}
