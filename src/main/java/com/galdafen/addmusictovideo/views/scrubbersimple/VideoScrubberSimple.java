/*
 * Draws a video trim strip: a row of thumbnail images framed by draggable start and end markers, a
 * current-position thumb bar, a split marker and two shaded overlays. Every child view is created
 * once, in the first onSizeChanged, so the thumbnail, setter and getter methods need a laid-out
 * view first or they hit null fields. setTrimCategoryType picks TRIM, CUT or SPLIT, which decides
 * which markers show and how updateOverlays sizes the shading. One touch listener picks a marker
 * on press, clamps and moves it on drag, reports each move through notifyMarkerMoved, and reports
 * the released marker's TrimPoint on lift.
 */
package com.galdafen.addmusictovideo.views.scrubbersimple;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.galdafen.addmusictovideo.R;

import app.callbacks.GestureListener;

import ratingdialog.CrashlyticsLogger;

import app.editor.model.SplitMode;
import app.editor.model.TrimPoint;

public class VideoScrubberSimple extends RelativeLayout {
    public ImageView startMarkerImage, endMarkerImage, thumbImage;
    /**
     * This is half the marker width outside SPLIT mode and a tenth of it in SPLIT, as set by
     * setTrimCategoryType. Only the thumb bar's reported time subtracts it.
     */
    public int markerHalfWidth = 0;
    public LinearLayout.LayoutParams thumbnailLayoutParams;
    public SplitMode trimCategoryType = SplitMode.TRIM;
    /**
     * The constructor replaces unselectedColor with the styled attribute. The value is read only
     * when the overlays are created, so later setUnSelectedColor calls do not recolor existing
     * overlays. The two drawable ids stay -1 until set, and nothing in this class reads them.
     */
    public int unselectedColor = R.color.trim_unselected_audio_edit, unselectedLeftDrawable = -1, unselectedRightDrawable = -1;
    public View startMarker, endMarker, thumbBar, splitMarker;
    /**
     * Holds the marker being dragged. It is chosen on ACTION_DOWN only when null, moved on
     * ACTION_MOVE and cleared on ACTION_UP.
     */
    public View activeMarker;
    /**
     * scrubberWidth is the view width minus two marker widths. All three values are set in the
     * first onSizeChanged and are 0 before it.
     */
    public int scrubberWidth, scrubberHeight, markerWidth;
    public View leftOverlay, rightOverlay;
    public LinearLayout thumbnailContainer;
    /**
     * Must be set before any marker is dragged or released, because notifyMarkerMoved and the
     * ACTION_UP branch call it without a null check. Only the ACTION_DOWN call is guarded.
     */
    public GestureListener moveListener;

    public VideoScrubberSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.VideoScrubberSimple, 0, 0);
        try {
            // Index 0 of the VideoScrubberSimple styleable is read as a color, giving 0 when the
            // attribute is absent. The recycle in finally releases the TypedArray even if reading
            // throws.
            setUnSelectedColor(ta.getColor(0, 0));
        } finally {
            ta.recycle();
        }
    }


    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The strip is built on the first layout only; a later size change keeps it, with its
        // thumbnails, markers and mode.
        if (thumbnailContainer != null) {
            return;
        }
        // inflater for the marker views
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // get marker width and set marker half width
        markerWidth = (int) getResources().getDimension(R.dimen.marker_width);
        markerHalfWidth = markerWidth / 2;

        // set scrubber width and height
        scrubberWidth = w;
        scrubberWidth -= (markerWidth * 2);
        // Trims about two density-independent pixels of height, using xdpi over the 160 dpi
        // baseline. At xdpi 320 this is round(2 × 2) = 4, so h = 200 gives 196.
        scrubberHeight = h - Math.round((getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * 2);

        // create layout params for creating view and adding it to the relative view
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(scrubberWidth + markerWidth * 2, scrubberHeight);
        containerParams.leftMargin = markerWidth;
        containerParams.rightMargin = markerWidth;
        containerParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

        // create overlays
        // [] Create linear layout for showing thumbnails of video
        thumbnailContainer = new LinearLayout(getContext());
        thumbnailContainer.setOrientation(LinearLayout.HORIZONTAL);
        thumbnailContainer.setLayoutParams(containerParams);
        thumbnailContainer.setForeground(getResources().getDrawable(R.drawable.imageview_border, null));
        thumbnailContainer.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(thumbnailContainer, containerParams);

        // [] Create overlay at left side
        RelativeLayout.LayoutParams leftOverlayParams = new RelativeLayout.LayoutParams(0, scrubberHeight);
        leftOverlayParams.leftMargin = markerWidth;
        leftOverlayParams.rightMargin = markerWidth;
        leftOverlay = new View(getContext());
        leftOverlay.setBackgroundColor(getUnselectedColor());
        leftOverlayParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(leftOverlay, leftOverlayParams);

        // [] Create overlay at right side
        RelativeLayout.LayoutParams rightOverlayParams = new RelativeLayout.LayoutParams(0, scrubberHeight);
        rightOverlayParams.leftMargin = markerWidth;
        rightOverlayParams.rightMargin = markerWidth;
        rightOverlay = new View(getContext());
        rightOverlay.setBackgroundColor(getUnselectedColor());
        rightOverlayParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        addView(rightOverlay, rightOverlayParams);

        // START MARKER
        startMarker = inflater.inflate(R.layout.start_marker, this, false);
        RelativeLayout.LayoutParams startMarkerParams = new RelativeLayout.LayoutParams(markerWidth, scrubberHeight);
        startMarkerParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        startMarker.setLayoutParams(startMarkerParams);
        // With scrubberWidth 920, the start marker starts a quarter in at x = 230. The end marker
        // below starts halfway, at 920 − 460 = 460.
        float startX = getScrubberWidth() / 4f;
        startMarker.setX(startX);
        startMarker.setY(0);
        // The TrimPoint tag is how the touch listener and notifyMarkerMoved tell markers apart,
        // and it is the value passed to the GestureListener.
        startMarker.setTag(TrimPoint.START);
        addView(startMarker);
        startMarkerImage = startMarker.findViewById(R.id.start_marker); // this for changing the images according to trim mode (trim/ cut etc)

        // END MARKER
        endMarker = inflater.inflate(R.layout.end_marker, this, false);
        // Reuses the start marker's LayoutParams object, so both markers are markerWidth by
        // scrubberHeight and vertically centered.
        endMarker.setLayoutParams(startMarkerParams);
        float endX = getScrubberWidth() - getScrubberWidth() / 2f;
        endMarker.setX(endX);
        endMarker.setY(0);
        endMarker.setTag(TrimPoint.END);
        addView(endMarker);
        endMarkerImage = endMarker.findViewById(R.id.end_marker); // this for changing the images according to trim mode (trim/ cut etc)

        // THUMB /CURRENT POSITION MARKER
        thumbBar = inflater.inflate(R.layout.thumb_marker, this, false);
        float thumbX = getScrubberWidth() / 4f;
        int thumbY = 0;
        // Offsets by markerWidth, as setThumbBarPosition does: 230 + 40 = 270 in the example.
        thumbBar.setX(thumbX + markerWidth);
        thumbBar.setY(thumbY);
        thumbBar.setTag(TrimPoint.CURRENT);
        addView(thumbBar);
        thumbImage = thumbBar.findViewById(R.id.imageView9); // this for changing the images according to trim mode (trim/ cut etc)

        // SPLIT MARKER
        splitMarker = inflater.inflate(R.layout.split_marker, this, false);
        // Placed at 460 + 40 = 500 here. setBarImage moves it to scrubberWidth/2 + markerWidth/2,
        // which is 480, when SPLIT mode is applied.
        float splitBarX = scrubberWidth / 2f;
        splitMarker.setX(splitBarX + markerWidth);
        splitMarker.setY(0);
        splitMarker.setTag(TrimPoint.SPLIT);
        addView(splitMarker);
        ImageView splitMarkerImage = splitMarker.findViewById(R.id.start_marker);
        splitMarker.setVisibility(GONE);

        //Apply Default Settings
        setTrimCategoryType(SplitMode.TRIM);

        //Create Thumbnail Layout Params
        thumbnailLayoutParams = new LinearLayout.LayoutParams(scrubberWidth / 6, scrubberHeight);
        thumbnailLayoutParams.gravity = Gravity.CENTER;

        // Add touch listener for the whole view!
        // this will decide what item to move while changing trim... start end etc
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every press calls onGestureEnd first, and every release with a chosen marker
                // calls onGestureStart, so the listener receives them in that order.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (moveListener != null) {
                        moveListener.onGestureEnd();
                    }
                }


                // Shifts the touch left by about 8 dp, again computed from xdpi: at xdpi 320 this
                // is round(2 × 8) = 16 pixels.
                float touchX = event.getX() - Math.round((getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT) * 8);
                float startMarkerXPos = startMarker.getX();
                float endMarkerXPos = endMarker.getX();
                float thumbBarXPos = thumbBar.getX();
                float splitMarkerXPos = splitMarker.getX();

                // ACTION DOWN - START FINDING ACTIVE MARKER
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (activeMarker == null) {
                        thumbBar.getWidth();
                        // FIND CLOSE VIEW BY CALCULATING EVENT X POS
                        if (Math.abs(startMarkerXPos - touchX) < startMarker.getWidth() && trimCategoryType != SplitMode.SPLIT) {
                            activeMarker = startMarker;
                        } else if (Math.abs(endMarkerXPos - touchX) < endMarker.getWidth() && trimCategoryType != SplitMode.SPLIT) {
                            activeMarker = endMarker;
                        } else if (Math.abs(thumbBarXPos - touchX) < thumbBar.getWidth() * 2) {
                            activeMarker = thumbBar;
                        } else if (Math.abs(splitMarkerXPos - touchX) < splitMarker.getWidth() && trimCategoryType == SplitMode.SPLIT) {
                            activeMarker = splitMarker;
                        }
                    }
                }

                // action move: move the active marker
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    if (activeMarker != null) {
                        if (activeMarker == startMarker && trimCategoryType != SplitMode.SPLIT) {
                            // drag left to right
                            if (touchX > endMarkerXPos - markerWidth) {
                                touchX = endMarkerXPos - markerWidth;
                            }
                            if (touchX <= 0) {
                                touchX = 0;
                            }
                            /*
                             * Change position of Top / Left / Start marker
                             * */
                            activeMarker.setX(touchX);
                            // notify on marker pos change listeners
                            float startTime = touchX - markerWidth / 2f - 4;
                            notifyMarkerMoved(VideoScrubberSimple.this, startTime, activeMarker, touchX);
                            updateOverlays();
                        } else if (activeMarker == endMarker && trimCategoryType != SplitMode.SPLIT) {
                            // drag right to left, update end pos
                            if (touchX < startMarkerXPos + markerWidth) {
                                touchX = startMarkerXPos + markerWidth;
                            }
                            if (touchX > w - markerWidth) {
                                touchX = w - markerWidth;
                            }

                            activeMarker.setX(touchX);
                            // notify on marker pos change listeners
                            float endTime = touchX - markerWidth / 2f - 4;
                            notifyMarkerMoved(VideoScrubberSimple.this, endTime, activeMarker, touchX - markerWidth);
                            updateOverlays();
                        } else if (trimCategoryType == SplitMode.SPLIT && activeMarker == splitMarker) {
                            // only notify when the position did not have to be clamped
                            boolean markerMoved = true;
                            // The split marker and the thumb bar share the bounds [markerWidth, w
                            // − markerWidth]. A clamped touch still moves the marker to the bound.
                            if (touchX < markerWidth) {
                                markerMoved = false;
                                touchX = markerWidth;
                            }
                            if (touchX > w - markerWidth) {
                                markerMoved = false;
                                touchX = w - markerWidth;
                            }

                            activeMarker.setX(touchX);
                            if (markerMoved) {
                                // notify on marker pos change listeners
                                notifyMarkerMoved(VideoScrubberSimple.this, touchX - markerWidth / 2f - 4, activeMarker, touchX - markerWidth);
                            }
                        } else if (activeMarker == thumbBar) {
                            // only notify when the position did not have to be clamped
                            boolean markerMoved = true;
                            if (touchX < markerWidth) {
                                markerMoved = false;
                                touchX = markerWidth;
                            }
                            if (touchX > w - markerWidth) {
                                markerMoved = false;
                                touchX = w - markerWidth;
                            }
                            // Centers the bar on the touch. The reported time subtracts
                            // markerWidth/2, half the bar width and markerHalfWidth: touchX 300,
                            // markerWidth 40 and a 10-wide bar give 300 − 20 − 5 − 20 = 255
                            // outside SPLIT, and 271 in SPLIT, where markerHalfWidth is 4.
                            activeMarker.setX(touchX - thumbBar.getWidth() / 2f);
                            if (markerMoved) {
                                // notify on marker pos change listeners
                                notifyMarkerMoved(VideoScrubberSimple.this, touchX - markerWidth / 2f - thumbBar.getWidth() / 2f - markerHalfWidth, activeMarker, touchX - markerWidth);
                            }
                        }
                    }
                }

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (activeMarker != null) {
                        // Releasing a chosen marker reports its TrimPoint. activeMarker is cleared
                        // either way, so the next press selects afresh.
                        moveListener.onGestureStart((TrimPoint) activeMarker.getTag());
                    }
                    activeMarker = null;
                }

                // Returning true claims the DOWN event, which is what lets this listener receive
                // the MOVE and UP events that follow.
                return true;
            }
        });
    }


    /**
     * Appends an empty, center-cropped ImageView to the right end of the thumbnail row and returns
     * it for the caller to fill. setBitmap below does the same but sets the drawable itself and
     * returns nothing.
     */
    public ImageView getNewImageView() {
        ImageView iView = new ImageView(getContext());
        iView.setLayoutParams(thumbnailLayoutParams);
        iView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailContainer.addView(iView);
        return iView;
    }

    public void setBitmap(Drawable resource) {
        ImageView iView = new ImageView(getContext());
        iView.setLayoutParams(thumbnailLayoutParams);
        iView.setImageDrawable(resource);
        iView.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));
        iView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        thumbnailContainer.addView(iView);
    }

    /**
     * TRIM and CUT show the same views and differ only in which way the start and end arrows
     * point. SPLIT shows and recenters the split marker, hides the start and end markers, and
     * makes the overlays INVISIBLE so they keep their layout space. The thumb bar's visibility is
     * left as it was.
     */
    private void setBarImage(SplitMode trimCategoryType) {
        if (trimCategoryType == SplitMode.TRIM) {
            startMarkerImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_trim_right_arrow));
            startMarker.setVisibility(VISIBLE);
            endMarkerImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_trim_left_arrow));
            endMarker.setVisibility(VISIBLE);
            thumbImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_thumb_expand));
            thumbBar.setVisibility(VISIBLE);
            leftOverlay.setVisibility(VISIBLE);
            rightOverlay.setVisibility(VISIBLE);
            splitMarker.setVisibility(GONE);
        } else if (trimCategoryType == SplitMode.CUT) {
            startMarkerImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_trim_left_arrow));
            startMarker.setVisibility(VISIBLE);
            endMarkerImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_trim_right_arrow));
            endMarker.setVisibility(VISIBLE);
            thumbImage.setImageDrawable(getContext().getDrawable(R.drawable.ic_thumb_expand));
            thumbBar.setVisibility(VISIBLE);
            leftOverlay.setVisibility(VISIBLE);
            rightOverlay.setVisibility(VISIBLE);
            splitMarker.setVisibility(GONE);
        } else if (trimCategoryType == SplitMode.SPLIT) {
            splitMarker.setVisibility(VISIBLE);
            splitMarker.setX((scrubberWidth / 2f) + markerWidth / 2f);
            endMarker.setVisibility(GONE);
            startMarker.setVisibility(GONE);
            leftOverlay.setVisibility(INVISIBLE);
            rightOverlay.setVisibility(INVISIBLE);
        }
        CrashlyticsLogger.printLine("thum " + String.valueOf(thumbBar.getWidth()));
    }

    /**
     * CUT shades the span between the markers using only the left overlay: start 200, end 500 and
     * markerWidth 40 give offset 200 and width 500 − 200 − 20 = 280. TRIM shades outside the
     * markers: the left overlay runs from 0 to the start x, never negative, and the right overlay
     * runs from end − markerWidth/2 to the container's right edge. SPLIT leaves the overlays
     * unchanged.
     */
    public final void updateOverlays() {
        if (trimCategoryType == SplitMode.CUT) {
            leftOverlay.setTranslationX(startMarker.getX());
            leftOverlay.getLayoutParams().width = Math.round((endMarker.getX() - startMarker.getX()) - (markerWidth / 2f));
            rightOverlay.setTranslationX(0);
            rightOverlay.getLayoutParams().width = 0;
        } else if (trimCategoryType == SplitMode.TRIM) {
            leftOverlay.setTranslationX(0);
            int leftOverLayWidth = Math.round(startMarker.getX());
            leftOverLayWidth = leftOverLayWidth < 0 ? 0 : leftOverLayWidth;
            leftOverlay.getLayoutParams().width = leftOverLayWidth;
            rightOverlay.setTranslationX(Math.round(endMarker.getX()) - (markerWidth / 2f));
            // With a 1000-wide container, end at 700 and markerWidth 40, this is 1000 − 700 − 40 =
            // 260. It is kept because it exceeds markerWidth; otherwise the width becomes 0.
            int right = thumbnailContainer.getLayoutParams().width - Math.round(endMarker.getX()) - markerWidth;
            right = right > markerWidth ? right : 0;
            rightOverlay.getLayoutParams().width = right;
        }
        // The widths are changed on the LayoutParams objects directly, which does not trigger a
        // layout by itself. requestLayout is queued on the main thread to apply them.
        new Handler(Looper.getMainLooper()).post(this::requestLayout);
    }

    /**
     * Places the end marker markerWidth to the right of the given value, and getEndPos returns the
     * raw x. setEndTime(500) with markerWidth 40 puts the marker at 540, and getEndPos then gives
     * 540.
     */
    public void setEndTime(int end) {
        endMarker.setX(end + markerWidth);
        updateOverlays();
    }

    /**
     * Adds no offset, while getStartPos adds markerWidth: setStartTime(200) followed by
     * getStartPos gives 240.
     */
    public void setStartTime(int start) {
        startMarker.setX(start);
        updateOverlays();
    }

    /**
     * Needs onSizeChanged to have run, since setBarImage and updateOverlays dereference the marker
     * and overlay views.
     */
    public void setTrimCategoryType(SplitMode category) {
        this.trimCategoryType = category;
        setBarImage(category);
        updateOverlays();
        if (this.trimCategoryType == SplitMode.SPLIT) {
            markerHalfWidth = markerWidth / 10;
        } else {
            markerHalfWidth = markerWidth / 2;
        }
    }

    // notifies the move listener of the scrubber
    public static void notifyMarkerMoved(VideoScrubberSimple scrubber, float times, View activeMarker, float touchX) {
        // The cast holds for the four markers built in onSizeChanged, each tagged with a
        // TrimPoint.
        scrubber.moveListener.onGestureScroll(times, (TrimPoint) activeMarker.getTag(), touchX);
    }

    public void setViewMoveListener(GestureListener viewMoveListener) {
        this.moveListener = viewMoveListener;
    }

    public int getEndPos() {
        return (int) endMarker.getX();
    }


    public float getMarkerOffset() {
        return markerWidth;
    }

    public int getScrubberHeight() {
        return scrubberHeight;
    }

    public int getScrubberWidth() {
        return scrubberWidth;
    }

    public float getSplitPos() {
        return splitMarker.getX();
    }

    public int getStartPos() {
        return (int) (startMarker.getX() + markerWidth);
    }

    public View getThumbBar() {
        return thumbBar;
    }

    /**
     * Returns the bar's center, not the left edge that setThumbBarPosition sets.
     */
    public float getThumbPos() {
        return thumbBar.getX() + thumbBar.getWidth() / 2f;
    }

    public SplitMode getTrimCategoryType() {
        return trimCategoryType;
    }

    private int getUnselectedColor() {
        return unselectedColor;
    }

    public int getUnselectedLeftDrawable() {
        return unselectedLeftDrawable;
    }

    public int getUnselectedRightDrawable() {
        return unselectedRightDrawable;
    }

    public void setSplitPosition(float pos) {
        splitMarker.setX(pos);
    }

    /**
     * Adds markerWidth to match the initial thumb placement, so getThumbPos then returns x +
     * markerWidth + half the bar width.
     */
    public void setThumbBarPosition(int x) {
        thumbBar.setX(x + markerWidth);
    }

    public void setUnSelectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public void setUnselectedLeftDrawable(int unselectedLeftDrawable) {
        this.unselectedLeftDrawable = unselectedLeftDrawable;
    }

    public void setUnselectedRightDrawable(int unselectedRightDrawable) {
        this.unselectedRightDrawable = unselectedRightDrawable;
    }
}
