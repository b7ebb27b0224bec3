package app.ralletia;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaExtractor;
import android.net.Uri;
import android.view.View;

import app.audio2.AudioPlayer;
import app.audio2.AudioSegmentDecoder;
import app.audio2.PlaybackWriter;
import app.audio2.TrackSettings;
import app.model.AudioInfo;
import app.util.Clock;

import java.io.IOException;

/**
 * Toggles playback in the audio editor, rewinding to the trim start when the playhead lies outside the selection.
 */
public final class PlayButtonListener implements View.OnClickListener {

    /**
     * Shared with the other editor listeners; all playback and selection state is read and written
     * through it.
     */
    public final RalleTiaPanel panel;

    /**
     * Starts or pauses playback of the selected range.
     *
     * @param view The play/pause button.
     */
    @Override
    public void onClick(View view) {
        // Ignore the click when the selection is too short.
        if (!RalleTiaPanel.isValidSelection(panel, view.getContext(), panel.audioTrack)) {
            return;
        }

        // Switch between the play and pause icons.
        panel.playPauseToggle.toggle();

        // The toggle has just flipped, so selected means this click starts playback.
        if (panel.playPauseToggle.selected) {
            panel.stopped = false;

            // Check whether the playhead lies strictly inside the selected range.
            boolean isWithinBounds = (panel.playheadPosition > panel.audioTrack.startPosition &&
                    panel.playheadPosition < panel.audioTrack.endPosition);

            // Otherwise rewind to the trim start.
            if (!isWithinBounds) {
                // pixelScale is milliseconds per pixel, so a time divided by it gives a scrubber
                // pixel: 15000 ms at a scale of 100 gives pixel 150.
                int resetPixelPos = (int) (panel.audioTrack.startPosition / panel.pixelScale);
                panel.scrubber.setThumbBarPosition(resetPixelPos);
                panel.playheadPosition = panel.audioTrack.startPosition;

                // Rebuild the animators for the new start position.
                panel.updatePositionAnimators();
            }

            // Resume paused animators, or start them.
            if (panel.positionAnimator != null) {
                // positionAnimator stays null until the scrubber has been measured in bindAudio.
                if (panel.positionAnimator.isPaused()) {
                    panel.positionAnimator.resume();
                    panel.loopAnimator.resume();
                } else {
                    panel.positionAnimator.start();
                    panel.loopAnimator.start();
                }
            }

            // Copy the track settings into the player.
            AudioPlayer evaluator = panel.audioExtractorTask;
            AudioInfo track = panel.audioTrack;
            Uri fileUri = track.uri;
            // setupViews reads the same fields for the same buttons.
            float volume = track.volume;
            boolean startFade = track.fadeIn;
            boolean endFade = track.fadeOut;
            // Convert milliseconds to microseconds.
            long fade = track.fadeInOutTime * 1000;
            boolean isRepeat = track.loopEnabled;
            long startUs = track.startPosition * 1000;
            long endUs = track.endPosition * 1000;
            long generatedUs = track.duration * 1000;

            TrackSettings settings = new TrackSettings(fileUri);
            evaluator.settings = settings;
            settings.volume = volume;
            settings.fadeIn = startFade;
            settings.fadeOut = endFade;
            settings.crossfadeUs = fade;
            settings.looping = isRepeat;
            settings.setRange(startUs, endUs);
            evaluator.durationUs = generatedUs;
            evaluator.volume = evaluator.settings.volume;
            // evaluator and player are the same object, so setting stopped here makes the restart
            // branch below always run.
            evaluator.stopped.set(true);

            // Start decoding from the playhead position.
            AudioPlayer player = panel.audioExtractorTask;
            long playhead = panel.playheadPosition;
            if (player.stopped.get()) {
                TrackSettings current = player.settings;
                if (current != null) {
                    try {
                        player.extractor = new MediaExtractor();
                        player.extractor.setDataSource(player.context, current.uri, null);
                        player.loop = current.looping;
                        player.rangeDurationUs = current.getCrossfadeUs();
                        player.fadeIn = current.fadeIn;
                        player.fadeOut = current.fadeOut;
                        player.startUs = current.startUs;
                        player.endUs = current.endUs;
                        boolean[] flags = player.channelDone;
                        flags[0] = true;
                        flags[1] = false;
                        player.bufferedBytes[1] = 0L;
                    } catch (IOException e) {
                        player.extractor.release();
                        player.extractor = null;
                        panel.pauseAll();
                        return;
                    }
                    // Seek offset inside the range: playhead 15500 ms with startUs 15,000,000
                    // gives 500,000 µs; a playhead before the range start seeks to 0.
                    long offsetUs = playhead * 1000L - player.startUs;
                    long seekUs = offsetUs <= 0L ? 0L : offsetUs;
                    if (player.currentTrack != null) {
                        player.currentTrack = null;
                    }
                    player.currentTrack = new AudioSegmentDecoder(player.extractor, null, 1,
                            player.durationUs, player.loop, player.startUs, player.endUs, 0L,
                            player.rangeDurationUs, player.fadeIn, player.fadeOut, current.tempo,
                            player.channelDone, player.bufferedBytes, seekUs, false, false);
                    player.currentTrack.prepareTrack();
                    player.startTime = Clock.now();
                    // Cleared before the workers are submitted, because awaitExtraction treats a
                    // set flag as the signal for them to exit.
                    player.stopped.set(false);
                    // The writer stops and releases the track at its end, so each start makes its own.
                    player.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100,
                            AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT,
                            player.bufferSize, AudioTrack.MODE_STREAM);
                    PlaybackWriter writer = new PlaybackWriter(player);
                    // Both futures go into pending so awaitExtraction can wait for them to finish.
                    player.entries.add(player.executor.submit(player.currentTrack));
                    player.entries.add(player.executor.submit(writer));
                }
            }
        } else {
            // Pause the animators and stop the player.
            panel.pauseAll();
        }
    }

    /**
     * @param panel The audio editor panel this button belongs to.
     */
    public PlayButtonListener(RalleTiaPanel panel) {
        this.panel = panel;
    }
}
