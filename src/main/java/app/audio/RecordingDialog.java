/*
 * Records microphone audio into an app-private .m4a file while the preview plays muted, then turns
 * the take into a timeline strip when the dialog closes. onCreate builds the window and calls
 * startRecording, which starts the recorder, places a placeholder strip at startOffset, mutes and
 * starts the player, and arms autoStopTimer. dismiss stops the timers and the recorder, restores
 * player volume, swaps the placeholder for a RECORDING strip, and measures the strip's length by
 * the playhead. The callback must be an AudioTrackController; the dialog shares recorder,
 * isRecording and that controller's fields across both paths.
 */
package app.audio;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.audiotimeline.StripTimelineView;
import com.google.android.exoplayer2.ExoPlayer;

import app.billing.TaskRunner;
import app.editor.model.MediaType;
import app.filter2.AudioRecorder;
import app.playback2.DualPlayerController;
import media.MediaItem;

import java.io.File;
import java.io.IOException;
import java.util.Timer;

public final class RecordingDialog extends Dialog {

    public static final int STATE_IDLE = 0;

    /**
     * Only ever reset to zero here, in stopTickTimer.
     */
    public int elapsedSeconds;

    /**
     * Set only after MediaRecorder.start() succeeds, so dismiss stops and releases the recorder
     * only when one is actually running.
     */
    public boolean isRecording;

    /**
     * Delay is durationLimit minus startOffset in milliseconds, clamped at zero: start 3000 and
     * limit 10000 fire after 7000 ms.
     */
    public Timer autoStopTimer;

    public RecordingCallback callback;
    public Handler mainHandler;
    public Timer tickTimer;
    public AudioRecorder recorder;

    /**
     * Both are taken as milliseconds, since their difference goes straight into Timer.schedule as
     * the auto-stop delay.
     */
    public long startOffset, durationLimit;

    public View anchorView;
    public FrameLayout stopButton;
    public TextView counterText;
    public ImageView stopIcon;

    public RecordingDialog(@NonNull Context context, @NonNull RecordingCallback callback, @NonNull View anchorView, long startOffset, long durationLimit) {
        super(context, R.style.RecordingDialog);
        this.callback = callback;
        this.anchorView = anchorView;
        this.startOffset = startOffset;
        this.durationLimit = durationLimit;
        // Bound to the main looper so the failure path in startRecording can post dismiss()
        // instead of running it inside onCreate.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Resets the elapsed counter and cancels the tick timer.
     */
    public final void stopTickTimer() {
        elapsedSeconds = 0;
        Timer timer = tickTimer;
        if (timer != null) {
            timer.cancel();
            tickTimer.purge();
            // Nulling the field makes a second call skip the cancel.
            tickTimer = null;
        }
    }

    @Override
    public final void dismiss() {
        super.dismiss();
        stopTickTimer();
        Timer timer = autoStopTimer;
        if (timer != null) {
            timer.cancel();
            autoStopTimer.purge();
            autoStopTimer = null;
        }
        // A second dismiss finds isRecording false and recorder null, so teardown and strip
        // creation happen once per take.
        if (isRecording) {
            AudioRecorder activeRecorder = recorder;
            String outputPath = activeRecorder.filePath;
            boolean stopped = true;
            try {
                activeRecorder.recorder.stop();
            } catch (RuntimeException e) {
                // stop() fails when no audio was captured, so the file holds no usable recording.
                stopped = false;
                new File(outputPath).delete();
            }
            // Released whether or not stop() succeeded; the field is cleared so nothing reuses a
            // released recorder.
            activeRecorder.recorder.release();
            recorder = null;
            isRecording = false;
            RecordingCallback listener = callback;
            if (listener != null) {
                long start = startOffset;
                // The callback is cast to AudioTrackController. Any other RecordingCallback
                // implementation throws ClassCastException here.
                AudioTrackController controller = (AudioTrackController) listener;
                controller.callback.pausePlayback();
                DualPlayerController player = controller.callback.player;
                // restore the playback volume that was lowered while recording
                if (player.isReady() && player.muted) {
                    float volume = player.clips.get(player.currentIndex).volume;
                    player.activePlayer.setVolume(volume);
                    player.muted = false;
                    if (player.crossfading) {
                        ExoPlayer secondary = player.getInactivePlayer();
                        float secondaryVolume = player.rightVolume;
                        secondary.setVolume(secondaryVolume);
                    }
                }
                // Cleared before the placeholder is removed, undoing the flag set in
                // startRecording.
                controller.hasAudio = false;
                MediaItem item = new MediaItem();
                // Length is playhead minus start: playhead at 9500 and start 2000 give 7500.
                item.duration = controller.progressMs() - start;
                item.path = outputPath;
                item.uri = Uri.fromFile(new File(outputPath));
                item.name = "Recording " + controller.recordingCount;
                StripTimelineView timeline = controller.stripTimeline;
                // The last strip is taken to be the placeholder from startRecording; it is removed
                // even when stop() failed, so a failed take leaves no strip.
                int lastIndex = timeline.getNumberOfStrips() - 1;
                timeline.removeStrip(timeline.stripsContainer.getChildAt(lastIndex));
                if (stopped) {
                    controller.addStripView(controller.createStrip(item, null, MediaType.RECORDING, start), false, false);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recordingdialog_layout);
        getWindow().setDimAmount(0.0F);
        // Back presses and outside touches are ignored, so the dialog closes only through code
        // calling dismiss(), such as the stop button.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        View root = findViewById(R.id.root);
        stopButton = (FrameLayout) findViewById(R.id.stop_btn);
        counterText = (TextView) findViewById(R.id.counter_text);
        stopIcon = (ImageView) findViewById(R.id.stop_icon);
        stopButton.setVisibility(View.INVISIBLE);
        root.post(new TaskRunner(this, root, 8));
        stopButton.setOnClickListener(view -> dismiss());
        // Recording begins as soon as the content view exists, with no separate start action.
        startRecording();
    }

    /**
     * Starts the voice-over: the microphone records AAC into the app's recordings folder while the
     * preview plays on muted, so that the playhead measures the recording; dismiss() restores the
     * volume and adds the track, at the latest when durationLimit is reached. A recorder that
     * cannot start closes the dialog without a track.
     */
    public final void startRecording() {
        AudioTrackController controller = (AudioTrackController) callback;
        File dir = new File(getContext().getFilesDir(), "recordings");
        // The mkdirs result is not checked; a missing folder surfaces later as a prepare()
        // failure.
        dir.mkdirs();
        AudioRecorder audioRecorder = new AudioRecorder();
        // The timestamp keeps each take's file name distinct.
        audioRecorder.outputFile = new File(dir, "Recording_" + System.currentTimeMillis() + ".m4a");
        audioRecorder.filePath = audioRecorder.outputFile.getAbsolutePath();
        MediaRecorder mediaRecorder = audioRecorder.recorder;
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(audioRecorder.filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // The recorder is released here and never stored, leaving recorder null and
            // isRecording false, so the posted dismiss skips stop().
            mediaRecorder.release();
            mainHandler.post(this::dismiss);
            return;
        }
        recorder = audioRecorder;
        isRecording = true;
        // Counted only for a take that started; the same number labels the placeholder and the
        // final item.
        controller.recordingCount++;
        // A record strip stands on the timeline from the start position; while hasAudio is set,
        // the controller stretches it to the playhead, and dismiss() puts the real track in its
        // place.
        View strip = LayoutInflater.from(getContext()).inflate(R.layout.layout_audio_strip, null);
        strip.setBackgroundResource(R.drawable.audio_strip_bg_record);
        ((TextView) strip.findViewById(R.id.audio_name)).setText("Recording " + controller.recordingCount);
        // The placeholder's x position is startOffset converted to pixels by the controller.
        controller.stripTimeline.layoutStripForDrag(strip, controller.durationToPixels(startOffset), 0);
        // The controller's seek position is set to the recording start so the playhead begins
        // there.
        controller.lastSeekUs = startOffset;
        controller.hasAudio = true;
        DualPlayerController player = controller.callback.player;
        if (player != null) {
            player.muted = true;
        }
        controller.callback.startPlayback();
        autoStopTimer = new Timer();
        // Clamping at zero makes a start at or past the limit fire immediately.
        autoStopTimer.schedule(new PreviewRefreshTask(this), Math.max(0L, durationLimit - startOffset));
    }


    public interface RecordingCallback {

    }

}
