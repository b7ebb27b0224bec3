package app.ralletia;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.audio2.AudioPlayer;
import app.billing.TaskRunner;
import app.callbacks.StripListener;
import app.filter2.MediaUtils;
import app.filter2.ToggleBackground;
import app.model.AudioInfo;
import app.ui.action.ActionClickListener;
import app.ui.action.ClickDispatcher;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.galdafen.genericdialog.GenericDialog;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Holds the audio editor's views and playback state; the listeners read and change its fields
 * directly. Times are in milliseconds, scrubber positions in pixels, and pixelScale converts
 * between them.
 */
public final class RalleTiaPanel {

    public final Activity activity;
    /**
     * player controller for the current track
     */
    public AudioPlayer audioExtractorTask;
    /**
     * Current selected audio track
     */
    public AudioInfo audioTrack;
    // receives the result of the edit
    public StripListener editListener;
    /**
     * Set by cancelPlayback and cleared when playback starts.
     */
    public boolean stopped = false;
    /**
     * button fading option like: fade-in, fade-out and loop
     */
    public TextView fadeInButton, fadeOutButton, loopButton;
    /**
     * primary option working as play/pause functionality
     */
    public Button playButton;
    /**
     * shows the time at the dragged position while the user moves a point on the scrubber.
     */
    public TextView currentTimeText;
    /**
     * used to show total duration of audio clip.
     */
    public TextView totalTimeText;
    /**
     * delete current audio strip button
     */
    public ImageButton deleteButton;
    /**
     * used to show the audio file name.
     */
    public TextView audioNameText;
    /**
     * selection duration between two trim points, excluding unselected parts of whole audio track.
     */
    public TextView durationText;
    /**
     * seekbar bound to the track's volume value
     */
    public SeekBar seekBar;
    public TextView seekbarTimeText;
    /**
     * used to show the playhead time while no point is dragged.
     */
    public TextView scrubberStaticTimeText;
    /**
     * Edit-audio cancel operation button
     */
    public ImageButton closeButton;
    /**
     * Edit-audio ok operation button
     */
    public ImageButton okButton;
    public VideoScrubberSimple scrubber;
    // confirmation dialog shown before deleting the track
    public GenericDialog infoDialog;
    /**
     * Selection length in milliseconds; also the loop animator's duration.
     */
    public final AtomicLong selectionDuration = new AtomicLong(0);
    public ToggleBackground playPauseToggle;
    /**
     * Playhead time in milliseconds; drags keep it between the trim points.
     */
    public long playheadPosition;
    /**
     * Milliseconds per scrubber pixel; 0 until the scrubber has been measured.
     */
    public double pixelScale;
    /**
     * Both animators stay null until the posted setup in bindAudio runs.
     */
    public ObjectAnimator positionAnimator;
    public ValueAnimator loopAnimator;

    public RalleTiaPanel(Activity activity) {
        this.activity = activity;
    }


    /**
     * Exactly one of the two time views is visible: true shows the drag time, false shows the
     * static time.
     */
    public static void setTimeVisibility(RalleTiaPanel panel, boolean flag) {
        if (flag) {
            panel.currentTimeText.setVisibility(View.VISIBLE);
            panel.scrubberStaticTimeText.setVisibility(View.INVISIBLE);
        } else {
            panel.currentTimeText.setVisibility(View.INVISIBLE);
            panel.scrubberStaticTimeText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A selection is valid only when it is at least 1000 ms long: 2000 to 2999 ms (999 ms) is
     * rejected with a toast. Throws if the panel or the track is null.
     */
    public static boolean isValidSelection(RalleTiaPanel editPanel,
                                           Context context, AudioInfo editedAudio) {
        Objects.requireNonNull(editPanel);
        Objects.requireNonNull(editedAudio);
        final boolean isValid = (editedAudio.endPosition - editedAudio.startPosition >= 1000);
        if (!isValid) {
            Toast.makeText(context,
                    R.string.trim_audio_duration_warning_msg, Toast.LENGTH_LONG).show();
        }
        return isValid;
    }

    /**
     * Needs the views from initViews and the track from bindAudio. The listeners must be attached
     * before the performClick calls below so that preset options go through them.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setupViews() {
        // handle close and ok audio editing events
        okButton.setOnClickListener(new OkButtonListener(this));
        closeButton.setOnClickListener(new CancelButtonListener(this));

        fadeInButton.setOnClickListener(new PrimaryOptionListener(this,
                new ToggleBackground(fadeInButton,
                        R.drawable.edit_audio_select, R.drawable.edit_audio_unselect)));

        fadeOutButton.setOnClickListener(new SecondaryOptionListener(this,
                new ToggleBackground(fadeOutButton,
                        R.drawable.edit_audio_select, R.drawable.edit_audio_unselect)));

        loopButton.setOnClickListener(new TertiaryOptionListener(this,
                new ToggleBackground(loopButton,
                        R.drawable.edit_audio_select, R.drawable.edit_audio_unselect)));

        // switch the play button between its pause and play icons
        playPauseToggle = new ToggleBackground(playButton,
                R.drawable.audio_edit_pause_icon,
                R.drawable.audio_edit_play_icon);
        playButton.setOnClickListener(new PlayButtonListener(this));

        deleteButton.setOnClickListener(new DeleteButtonListener(this));

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));


        final GenericDialog.Builder infoDialogBuilder =
                new GenericDialog.Builder(activity);
        infoDialogBuilder.title = (activity.getString(R.string.audio_edit_dialog_header_text));
        infoDialogBuilder.message = (audioTrack.name + activity.getString(R.string
                .audio_edit_dialog_end_description));
        infoDialogBuilder.cardColor = (activity.getResources().getColor
                (com.dorsavia.droid.filepicker.R.color.gallery_rv_color));
        infoDialogBuilder.negativeColor = (activity.getResources().getColor
                (R.color.select_active_color));
        infoDialogBuilder.positiveColor = (activity.getResources().getColor
                (R.color.select_active_color));
        infoDialogBuilder.headerColor = (activity.getResources().getColor
                (R.color.select_active_color));
        infoDialogBuilder.descriptionColor =
                (activity.getResources().getColor(com.galdafen.welvatix.R.color.text_active_color));
        infoDialogBuilder.positiveText = (activity.getString(R.string.dialog_delete_text));
        infoDialogBuilder.negativeText = (activity.getString(R.string.dialog_cancel_text));
        // set listeners
        infoDialogBuilder.negativeListener = new ActionClickListener(this,1);
        infoDialogBuilder.positiveListener = new ClickDispatcher(this,1);

        infoDialog = new GenericDialog(infoDialogBuilder);

        // Listen for trim point move gestures and update panels respectively
        scrubber.setViewMoveListener(new ScrubberMoveListener(this));


        // Preset options are applied by clicking their buttons, so each button's own listener
        // runs.
        if (audioTrack.fadeIn) {
            fadeInButton.performClick();
        }

        if (audioTrack.fadeOut) {
            fadeOutButton.performClick();
        }

        if (audioTrack.loopEnabled) {
            loopButton.performClick();
        }

        // convert the stored value into seekbar progress
        seekBar.setProgress(MediaUtils.scaleByFactor(audioTrack.volume));
        // listen for all user in/out actions on the seekbar
        seekBar.setOnTouchListener(new ThumbTouchListener(this));
    }

    /**
     * @param audioTrack selected audio info to render on the scrubber
     */
    public final void bindAudio(AudioInfo audioTrack) {

        // Each bound track gets a new player.
        audioExtractorTask = new AudioPlayer(activity);
        this.audioTrack = audioTrack;

        // display the track name without its extension as a title
        final String title = audioTrack.name;
        // Strips only the last extension: "a.b.mp3" shows as "a.b"; a name without a dot is shown
        // whole.
        int pos = title.lastIndexOf('.');
        int end = (pos == -1) ? title.length() : pos;
        audioNameText.setText(title.substring(0, end));

        // update trimmed and total duration on the view
        updateDurationText();
        totalTimeText.setText(MediaUtils.formatDurationClock(this.audioTrack.duration));

        // the pixel scale and the animators need the measured scrubber width
        scrubber.post(() -> {
            pixelScale = (double) this.audioTrack.duration / scrubber.getWidth();
            positionAnimator = new ObjectAnimator();
            loopAnimator = ValueAnimator.ofInt(0, 1);
            updatePositionAnimators();
        });

        // highlight the buttons if current track is already has those pre-set fade actions
        fadeInButton.setBackgroundResource(this.audioTrack.fadeIn ? R.drawable.edit_audio_select :
                R.drawable.edit_audio_unselect);
        fadeOutButton.setBackgroundResource(this.audioTrack.fadeOut ? R.drawable.edit_audio_select :
                R.drawable.edit_audio_unselect);
        loopButton.setBackgroundResource(this.audioTrack.loopEnabled ? R.drawable.edit_audio_select :
                R.drawable.edit_audio_unselect);

        // convert the stored value into seekbar progress
        seekBar.setProgress(MediaUtils.scaleByFactor(this.audioTrack.volume));

        // Playback starts at the trim start.
        playheadPosition = this.audioTrack.startPosition;
        setStaticTimeText(playheadPosition);
    }

    // Initialize ui components of the audio editor
    public final void initViews(View view) {
        // header section has three views close, ok buttons and title
        closeButton = view.findViewById(R.id.close_button);
        okButton = view.findViewById(R.id.ok_button);
        TextView titleText = view.findViewById(R.id.project_name_tv);
        titleText.setText(R.string.audio_edit_header_text);

        //buttons
        fadeInButton = view.findViewById(R.id.fade_in_button);
        fadeOutButton = view.findViewById(R.id.fade_out_button);
        loopButton = view.findViewById(R.id.loop_button);
        playButton = view.findViewById(R.id.play_button);
        deleteButton = view.findViewById(R.id.delete_button);

        // time
        currentTimeText = view.findViewById(R.id.current_time);
        totalTimeText = view.findViewById(R.id.total_time);

        // track information
        audioNameText = view.findViewById(R.id.audio_name_tv);
        durationText = view.findViewById(R.id.audio_duration_tv);

        // seekbar and scrubber
        seekBar = view.findViewById(R.id.seekBar);
        seekbarTimeText = view.findViewById(R.id.seekbar_time);
        scrubberStaticTimeText = view.findViewById(R.id.scrubber_static_time_view);
        scrubber = view.findViewById(R.id.video_scrubber);

        final Drawable timelineDrawable = activity.getDrawable(R.drawable.music_timeline);
        final TaskRunner audioScrubberTask = new TaskRunner(scrubber, timelineDrawable, 2);
        // Posted so the timeline is drawn after the scrubber is laid out.
        scrubber.post(audioScrubberTask);

        seekBar.setMax(3000); // set the absolute maximum
    }

    /**
     * Pauses the animators and stops the player.
     */
    public final void pauseAll() {
        // show the play icon again
        if (playPauseToggle.selected) {
            playPauseToggle.toggle();
        }

        // isStarted also covers an animator still in its start delay.
        if (positionAnimator != null && (positionAnimator.isStarted() ||
                positionAnimator.isRunning())) {
            positionAnimator.pause();
        }

        if (loopAnimator != null && (loopAnimator.isStarted() ||
                loopAnimator.isRunning())) {
            loopAnimator.pause();
        }

        awaitExtraction();
    }

    /**
     * Stops the player and waits for its pending tasks to finish.
     */
    public final void awaitExtraction() {
        // stop the player if running
        if (audioExtractorTask != null && !audioExtractorTask.stopped.get()) {
            try {
                // System flag to stop loop by thread itself
                if (audioExtractorTask.currentTrack != null &&
                        audioExtractorTask.currentTrack.running) {
                    audioExtractorTask.currentTrack.running = false;
                }
                // Means thread must exit at this point
                audioExtractorTask.stopped.set(true);

                // Await termination of playback worker threads before proceeding
                for (Future<?> task : audioExtractorTask.entries) {
                    if (!task.isDone()) {
                        // get throws ExecutionException if the worker failed.
                        task.get();
                    }
                }
            } catch (InterruptedException interrupt) {
                interrupt.printStackTrace();
            } catch (ExecutionException completionEx) {
                completionEx.printStackTrace();
            }

            audioExtractorTask.audioManager.setMode(AudioManager.MODE_NORMAL);
        }
    }

    // call it every time to sync the animator with updated duration values
    public final void updatePositionAnimators() {
        // Runs the playhead from its position to the trim end at real-time speed: at 100 ms per
        // pixel, 10000 to 40000 ms animates pixels 100 to 400 over 30000 ms.
        final long duration = Math.abs(audioTrack.endPosition - playheadPosition);
        positionAnimator.setTarget(scrubber);
        positionAnimator.setPropertyName("thumbBarPosition");
        positionAnimator.setIntValues((int) (playheadPosition / pixelScale),
                (int) (audioTrack.endPosition / pixelScale));
        positionAnimator.setDuration(duration);
        // The loop animator spans the whole selection and is rewound to its start.
        selectionDuration.set(audioTrack.endPosition - audioTrack.startPosition);
        loopAnimator.setDuration(selectionDuration.get());
        loopAnimator.setCurrentPlayTime(0);
    }

    // call it every time trim point position updated
    public final void updateDurationText() {
        // Locale.ROOT keeps the device locale's case rules from altering the text.
        durationText.setText(MediaUtils.formatDurationText(audioTrack.endPosition - audioTrack.startPosition)
                .toUpperCase(Locale.ROOT));
    }

    /**
     * Cancels the running animators and stops the player.
     */
    public final void cancelPlayback() {
        // Cancels instead of pausing, so the next play rebuilds the animators from the playhead.
        // playPauseToggle exists only after setupViews.
        stopped = true;
        if (playPauseToggle != null && playPauseToggle.selected) {
            playPauseToggle.toggle();
        }

        if (positionAnimator != null && (positionAnimator.isStarted() ||
                positionAnimator.isRunning())) {
            updatePositionAnimators();
            positionAnimator.cancel();
        }

        if (loopAnimator != null && (loopAnimator.isStarted() ||
                loopAnimator.isRunning())) {
            loopAnimator.cancel();
        }

        awaitExtraction();
    }

    /**
     * The argument is a time in milliseconds.
     */
    public final void setStaticTimeText(long timePx) {
        scrubberStaticTimeText.setText(MediaUtils.formatDurationClock(timePx));
    }
}
