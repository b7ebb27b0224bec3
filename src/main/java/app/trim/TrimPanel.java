/*
 * Builds and runs the editor's trim panel, which has tabs for choosing the SplitMode, seven
 * thumbnail frames, time labels and a drag listener on the scrubber handles. The constructor fills
 * the tabs, loads the thumbnails through Glide, attaches TrimMoveListener and then calls
 * refreshTrim. refreshTrim places the handles for the active mode from the clip's stored times,
 * moves the thumb to the current playback position and refreshes the labels. While a handle is
 * dragged, TrimMoveListener pauses playback, cancels the scrub animators, seeks the player to the
 * handle's time and moves and updates that handle's label.
 */
package app.trim;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.billing.QueryCallbackHandler;
import app.callbacks.GestureListener;
import app.callbacks.TransitionInfo;
import app.draft.db.PlayPoint;
import app.editor.TrimController;
import app.editor.model.SplitMode;
import app.editor.model.TrimPoint;
import app.filter2.MediaUtils;
import app.player.VideoPreviewController;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.flyco.tablayout.SegmentTabLayout;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

public final class TrimPanel {
    public final Context context;
    public final TrimHost host;
    public final VideoPreviewController player;
    public final PlayPoint segment;
    public final int trackIndex;
    public final VideoScrubberSimple scrubber;
    public SegmentTabLayout tabLayout;
    public TransitionInfo modeList;
    public TrimMoveListener moveListener;

    public TextView startLabel;
    public TextView endLabel;
    public TextView currentLabel;
    public TextView totalLabel;

    /**
     * Handle times in milliseconds relative to the trimmed clip, set by refreshTrim for TRIM and
     * CUT modes.
     */
    public long startTime;
    public long endTime;
    /**
     * Scrubber x positions of the start and end handles, copied after every refreshTrim and every
     * seek.
     */
    public float startPos;
    public float endPos;
    /**
     * Set by a scroll and cleared at gesture end; onGestureStart goes past its early return only
     * while this is true.
     */
    public boolean touching;
    /**
     * Set when a gesture starts past the early return, and cleared by scrolls and by gesture end.
     */
    public boolean dragging;

    public TrimPanel(Context context, TrimHost host, TransitionInfo modeList) {
        this.context = context;
        this.host = host;
        TrimController controller = (TrimController) host;
        this.player = controller.engine;
        this.segment = controller.clip;
        this.trackIndex = controller.index;
        this.scrubber = controller.scrubber;
        this.tabLayout = controller.tabLayout;
        this.modeList = modeList;
        View container = controller.container;

        // One tab title per SplitMode except one. For each id from 0 to count minus 2, the inner
        // loop finds the mode with that id. If no mode has the id, splitMode stays null and
        // reading its label throws.
        String[] titles = new String[SplitMode.values().length - 1];
        int index = 0;
        for (int id = 0; id < SplitMode.values().length - 1; id++) {
            SplitMode splitMode = null;
            // If several modes share an id, the last one in declaration order is used.
            for (SplitMode candidate : SplitMode.values()) {
                if (candidate.id == id) {
                    splitMode = candidate;
                }
            }
            titles[index] = splitMode.label;
            index++;
        }
        tabLayout.setTabData(titles);
        tabLayout.setOnTabSelectListener(new TabSelectListener(this, scrubber));

        // Start, end and current labels come from the controller's container, while the total
        // label comes from its separate overlay view.
        startLabel = container.findViewById(R.id.start_time);
        endLabel = container.findViewById(R.id.end_time);
        currentLabel = container.findViewById(R.id.current_time);

        View overlay = ((TrimController) this.host).overlay;
        totalLabel = overlay.findViewById(R.id.trim_total_time);

        // Show Video Frame Thumbnails
        int height = scrubber.getScrubberHeight();
        // Round an odd height up to an even one
        if (height % 2 == 1) {
            height += 1;
        }
        // Seven frames are sampled at 1/7, 2/7 and so on up to 7/7 of the duration, so the last
        // frame sits at the clip end.
        int countEntry = 7;
        com.bumptech.glide.request.RequestOptions options;
        for (int index2 = 1; index2 <= countEntry; index2++) {
            long duration = ((TrimController) this.host).timeHelper.getDurationMs();
            try {
                // TARGET_FRAME takes microseconds: the duration fraction plus trimStart scaled by
                // 10000, all times 1000. For example, duration 7000, index 2 and trimStart 0 give
                // 2000 ms, which is 2,000,000.
                long frameTime = (long) (((duration * index2) / (float) countEntry +
                        (segment.trimStart / 10000)) * 1000);
                // Frames are decoded as squares of the even scrubber height, cached on disk and
                // requested at immediate priority.
                options = new com.bumptech.glide.request.RequestOptions()
                        .set(VideoDecoder.TARGET_FRAME, frameTime)
                        .set(VideoDecoder.FRAME_OPTION, 2)
                        .override(height, height)
                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                        .priority(com.bumptech.glide.Priority.IMMEDIATE)
                        .set(com.bumptech.glide.load.resource.gif.GifOptions.DISABLE_ANIMATION, true);
                Object path = segment.videoInfo.videoUri;
                com.bumptech.glide.Glide
                        .with(context)
                        .asDrawable()
                        .load(path)
                        .apply(options)
                        .into(scrubber.getNewImageView());
            } catch (Exception e) {
                // A failure on one frame is only printed, and the loop goes on with the next
                // frame.
                e.printStackTrace();
            }
        }

        // Listen for handle drags on the scrubber
        if (moveListener == null) {
            // moveListener has no initializer, so this always creates the panel's listener.
            moveListener = new TrimMoveListener();
        }
        scrubber.setViewMoveListener(moveListener);
        // Selects the tab whose index equals the scrubber's current mode id, which assumes mode
        // ids line up with tab positions.
        tabLayout.setCurrentTab(scrubber.getTrimCategoryType().id);
        // Handles, thumb and labels are laid out once at construction and again on every tab
        // change.
        refreshTrim();
    }

    /**
     * Handles scrubber gestures. Scrolls seek to the dragged handle and show its label at the
     * finger, a start settles the thumb and hides the label, and the end stops playback and the
     * animators.
     */
    public final class TrimMoveListener implements GestureListener {
        // Outer instance, used by the seek callback
        public final TrimPanel outer = TrimPanel.this;

        @Override
        public void onGestureEnd() {
            // Clears both flags, pauses playback and cancels the controller's scrub animators so
            // the thumb stops where it is.
            touching = false;
            dragging = false;
            player.pausePlayback();
            ((TrimController) host).holder.cancelAnimators();
        }

        @Override
        public void onGestureStart(TrimPoint type) {
            // A start that no scroll has marked as touching only pauses playback.
            if (!touching) {
                player.pausePlayback();
                touching = false;
                return;
            }

            ((TrimController) host).label.setVisibility(View.VISIBLE);
            dragging = true;

            // For any handle other than CURRENT, the thumb bar jumps to a point chosen by mode
            // ordinal. Ordinal 0 uses the start handle, 1 uses the start handle minus the marker
            // offset, 2 uses the split position, and any other ordinal uses the marker offset.
            if (type != TrimPoint.CURRENT) {
                int ordinal = scrubber.getTrimCategoryType().ordinal();
                switch (ordinal) {
                    case 0:
                        scrubber.getThumbBar().setX(scrubber.getStartPos());
                        break;

                    case 1:
                        scrubber.getThumbBar().setX(scrubber.getStartPos() -
                                scrubber.getMarkerOffset());
                        break;

                    case 2:
                        scrubber.getThumbBar().setX(scrubber.getSplitPos());
                        break;
                    default:
                        scrubber.getThumbBar().setX(scrubber.getMarkerOffset());
                }
            }

            seekTo(type);
            TextView label = labelFor(type);
            // At gesture start the handle's label is hidden and placed at the clamped x for 0; the
            // scroll path instead shows it at the finger's x.
            setLabelVisible(label, false);

            float newX = MediaUtils.clampTrimX(label, 0f);
            label.setX(newX);

            updateLabel(label, type);
            // The total label is refreshed only at gesture start, not on every scroll step.
            updateTotalLabel(totalLabel, scrubber.getTrimCategoryType());
        }

        @Override
        public void onGestureScroll(float rawX, TrimPoint type, float lastPos) {
            // Each scroll step pauses playback, cancels the animators and hides the playback time
            // label before seeking to the handle.
            dragging = false;
            touching = true;

            ((TrimController) host).label.setVisibility(View.INVISIBLE);
            player.pausePlayback();
            ((TrimController) host).holder.cancelAnimators();

            seekTo(type);
            TextView label = labelFor(type);
            setLabelVisible(label, true);

            // The label follows the finger's raw x after MediaUtils clamps it.
            float newX = MediaUtils.clampTrimX(label, rawX);
            label.setX(newX);

            updateLabel(label, type);
        }

        /**
         * START and END have their own labels, CURRENT and SPLIT share currentLabel, and any other
         * value yields null.
         */
        public final TextView labelFor(TrimPoint p) {
            return p == TrimPoint.START ? startLabel :
                    p == TrimPoint.END ? endLabel :
                    p == TrimPoint.CURRENT ? currentLabel :
                    p == TrimPoint.SPLIT ? currentLabel : null;
        }

        /**
         * Switches only between VISIBLE and INVISIBLE; a GONE label is left as it is.
         */
        public final void setLabelVisible(TextView label, boolean show) {
            if (show) {
                if (label.getVisibility() == View.INVISIBLE)
                    label.setVisibility(View.VISIBLE);
            } else {
                if (label.getVisibility() == View.VISIBLE)
                    label.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Converts the handle's x to a time within the clip and asks the controller to seek the
         * track there.
         */
        public final void seekTo(TrimPoint type) {
            final TrimMoveListener outer = this;
            // A QueryCallbackHandler built from this listener and the handle type replaces the
            // player's event listener before the seek.
            player.player.eventListener = new QueryCallbackHandler(outer, type, 1);

            // Scrubber x of the moved handle
            long handleX;
            // START and END use their handle positions, SPLIT uses the split position, and CURRENT
            // or any other value uses the thumb.
            if (type == TrimPoint.START) {
                handleX = scrubber.getStartPos();
            } else if (type != TrimPoint.END) {
                handleX = (long) (type == TrimPoint.SPLIT ? scrubber.getSplitPos() : scrubber.getThumbPos());
            } else {
                handleX = scrubber.getEndPos();
            }

            // Map the x position onto the clip duration
            long startX = (long) scrubber.getMarkerOffset();
            float width = scrubber.getScrubberWidth();
            long endX = (long) (scrubber.getMarkerOffset() + width);
            long endTime = ((TrimController) host).timeHelper.getDurationMs();
            // The handle x is mapped from the span between the marker offset and offset plus width
            // onto 0 to the duration.
            long milliseconds = MediaUtils.mapRange(handleX, startX, endX, 0, endTime);
            // Only the upper bound is clamped, so a handle past the right edge seeks to the clip
            // end.
            if (milliseconds > endTime) {
                milliseconds = endTime;
            }

            player.hide();
            // The panel's stored handle positions are refreshed from the scrubber on every seek.
            TrimPanel.this.startPos = scrubber.getStartPos();
            TrimPanel.this.endPos = scrubber.getEndPos();

            ((TrimController) host).seekTo(trackIndex, milliseconds);
        }

        /**
         * START, END and SPLIT take their times from TrimTimeHelper. CURRENT maps the thumb x
         * inline, using the same span-to-duration mapping the helper's getters use.
         */
        public final void updateLabel(TextView label, TrimPoint type) {
            if (type == TrimPoint.START) {
                label.setText(MediaUtils.formatDurationClock(((TrimController) host).timeHelper.getStartTimeMs()));
            } else if (type == TrimPoint.END) {
                label.setText(MediaUtils.formatDurationClock(((TrimController) host).timeHelper.getEndTimeMs()));
            } else if (type == TrimPoint.CURRENT) {
                TrimTimeHelper helper = ((TrimController) host).timeHelper;
                long thumbX = (long) helper.scrubber.getThumbPos();
                long startX = (long) helper.scrubber.getMarkerOffset();
                float width = helper.scrubber.getScrubberWidth();
                label.setText(MediaUtils.formatDurationClock(MediaUtils.mapRange(thumbX, startX,
                        (long) (helper.scrubber.getMarkerOffset() + width), 0,
                        ((TrimController) helper.host).timeHelper.getDurationMs())));
            } else if (type == TrimPoint.SPLIT) {
                label.setText(MediaUtils.formatDurationClock(((TrimController) host).timeHelper.getSplitTimeMs()));
            }
        }
    }

    /**
     * Places the handles for the active mode, then the thumb, then updates the total and playback
     * time labels. Any other mode leaves the handles untouched.
     */
    public final void refreshTrim() {
        SplitMode mode = scrubber.getTrimCategoryType();

        // Position the handles for the current trim mode
        if (mode == SplitMode.TRIM){
            PlayPoint segment = ((TrimController) host).clip;
            // Clip times are divided by 10000 here, the same scale TrimTimeHelper.getDurationMs
            // uses.
            long startTime = segment.trimStart / 10000;
            // With a positive trimStart, times become relative to it. For example, trimStart 2000
            // and trimEnd 12000 give a start of 0 and an end of 10000.
            if (startTime > 0) {
                long trimEnd = segment.trimEnd / 10000;
                long endTime = trimEnd - startTime;
                this.startTime = 0;
                this.endTime = endTime;

                long mediaStartTime = segment.startTime / 10000;

                // A stored start that differs from trimStart is mapped from the trimStart to
                // trimEnd range onto 0 to the relative duration.
                if (mediaStartTime != startTime){
                    long duration = endTime;
                    long out = MediaUtils.mapRange(mediaStartTime, startTime,
                            trimEnd, 0, duration);
                    this.startTime = out;
                }
                long endTime2 = segment.endTime / 10000;
                long trimEnd2 = segment.trimEnd / 10000;

                // Likewise, a stored end that differs from trimEnd is mapped into the relative
                // range.
                if (endTime2 != trimEnd2){
                    long out = MediaUtils.mapRange(endTime2, segment.trimStart / 10000,
                            trimEnd2, 0,
                            endTime);
                    this.endTime = out;
                }
            } else {
                // With trimStart 0 or below, the stored start and end times are used directly when
                // they differ from the trim bounds.
                this.startTime = startTime;
                long endTime = segment.trimEnd / 10000;
                this.endTime = endTime;

                long mediaStartTime = segment.startTime / 10000;
                if (mediaStartTime != startTime){
                    this.startTime = mediaStartTime;
                }
                long endTime2 = segment.endTime / 10000;
                if (endTime2 != endTime){
                    this.endTime = endTime2;
                }
            }
            // Times are mapped to pixel offsets within the scrubber width with no marker offset
            // added, then truncated to int for the scrubber setters.
            float startX = MediaUtils.mapRange(this.startTime, 0,
                    ((TrimController) host).timeHelper.getDurationMs(), 0, scrubber.getScrubberWidth());
            float endX = MediaUtils.mapRange(this.endTime, 0,
                    ((TrimController) host).timeHelper.getDurationMs(), 0, scrubber.getScrubberWidth());

            scrubber.setStartTime((int) startX);
            scrubber.setEndTime((int) endX);
            startPos = scrubber.getStartPos();
            endPos = scrubber.getEndPos();
        } else if (mode == SplitMode.CUT) {
            PlayPoint model = ((TrimController) host).clip;
            // clipDuration matches getDurationMs; for example, 10000 ms gives a cut range from
            // 3000 to 7000 ms.
            float clipDuration = model.trimEnd / 10000 - model.trimStart / 10000;
            // Cut range spans 30% to 70% of the clip
            startTime = (long) (.3f * clipDuration);
            endTime = (long) (clipDuration * .7f);

            // Convert time to position
            float startX = MediaUtils.mapRange(startTime, 0, ((TrimController) host).timeHelper.getDurationMs(),
                    0, scrubber.getScrubberWidth());
            float endX = MediaUtils.mapRange(endTime, 0,
                    ((TrimController) host).timeHelper.getDurationMs(), 0, scrubber.getScrubberWidth());

            scrubber.setStartTime((int) startX);
            scrubber.setEndTime((int) endX);
            startPos = scrubber.getStartPos();
            endPos = scrubber.getEndPos();
        } else if (mode == SplitMode.SPLIT) {
            // The split handle starts at half the duration, mapped onto the span that includes the
            // marker offset, unlike TRIM and CUT, which map from 0.
            long splitMs = (long) (((TrimController) host).timeHelper.getDurationMs() * .5f);
            long durationMs = ((TrimController) host).timeHelper.getDurationMs();
            long startX = (long) scrubber.getMarkerOffset();
            float scrubberWidth = scrubber.getScrubberWidth();
            long endX = (long) (scrubber.getMarkerOffset() + scrubberWidth);
            float out = MediaUtils.mapRange(splitMs, 0, durationMs, startX, endX);
            scrubber.setSplitPosition(out);
            startPos = scrubber.getStartPos();
            endPos = scrubber.getEndPos();
        }

        // Refresh thumb bar X-axis position depending on current position
        long startPos = player.player.getCurrentPosition();
        long startX = 0;
        long endTime = ((TrimController) host).timeHelper.getDurationMs();
        long startX2 = (long) scrubber.getMarkerOffset();
        long endX2 = (long) (scrubber.getMarkerOffset() + scrubber.getScrubberWidth());
        // The thumb x is the raw player position mapped from 0 to the duration onto the
        // marker-offset span; the local startPos here shadows the field.
        long position = MediaUtils.mapRange(startPos, startX, endTime,
                startX2, endX2);

        int pos = (int) position;
        scrubber.getThumbBar().setX(pos);
        updateTotalLabel(totalLabel, scrubber.getTrimCategoryType());

        // Current position adjusted for playback speed
        double currentPos = player.player.getCurrentPosition();
        double playbackSpeed = player.player.getPlaybackSpeed();
        // For example, position 6000 at speed 1.5 shows 4000 ms.
        long currentPosition = (long) (currentPos / playbackSpeed);
        String text = MediaUtils.formatDurationClock(currentPosition);
        ((TrimController) host).label.setText(text);
    }

    /**
     * Sets the label to the length that remains for each mode. TRIM keeps end minus start, CUT
     * keeps the duration minus the removed range, and SPLIT keeps the whole duration.
     */
    public final void updateTotalLabel(TextView label, SplitMode mode) {
        if (mode == SplitMode.TRIM) {
            TrimTimeHelper helper = ((TrimController) host).timeHelper;
            long endTimeMs = helper.getEndTimeMs();
            long startTimeMs = helper.getStartTimeMs();
            long milliseconds = endTimeMs - startTimeMs;
            label.setText(MediaUtils.formatDurationClock(milliseconds));
        } else if (mode == SplitMode.CUT) {
            long durationMs = ((TrimController) host).timeHelper.getDurationMs();
            TrimTimeHelper helper = ((TrimController) host).timeHelper;
            long endTimeMs = helper.getEndTimeMs();
            long startTimeMs = helper.getStartTimeMs();
            // For example, a 10000 ms clip with a cut from 3000 to 7000 ms shows 6000 ms.
            long milliseconds = durationMs - (endTimeMs - startTimeMs);
            label.setText(MediaUtils.formatDurationClock(milliseconds));
        } else if (mode == SplitMode.SPLIT) {
            long durationMs = ((TrimController) host).timeHelper.getDurationMs();
            label.setText(MediaUtils.formatDurationClock(durationMs));
        }
    }
}
