/*
 * Keeps the playback bar in step with the preview: it holds the seek bar, time label and play
 * button, and updates them when position, duration or play state is reported. The current and
 * total clock strings are cached so that each position update rebuilds the "current/total" label
 * from one new string. The widget fields are assigned elsewhere and are dereferenced without
 * checks, so they must be set before any callback arrives.
 */
package app.player;

import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galdafen.addmusictovideo.R;

import app.callbacks.PositionListener;
import app.editor3.EditorFlowController;
import app.filter2.MediaUtils;
import app.ui.timeline.VideoTimelinePlayer;

public final class PlaybackControls implements PositionListener, VideoTimelinePlayer.Callback, PreviewPlaybackListener {
    public final VideoPreviewController session;
    public final EditorFlowController host;
    public String totalTimeText;
    public String currentTimeText;
    public ImageButton playButton;
    public View.OnClickListener clickListener;
    public TextView timeLabel;
    public SeekBar seekBar;
    public SeekBarListener seekListener;
    public PositionListener progressListener;
    /**
     * When true, setDuration shows the playback source's duration as the current position instead
     * of zero.
     */
    public final boolean followPlayback;

    public PlaybackControls(EditorFlowController host, boolean followPlayback) {
        totalTimeText = "";
        currentTimeText = "";
        session = host.activity.previewController;
        this.host = host;
        this.followPlayback = followPlayback;
    }

    @Override
    public final void onPositionChanged(int position) {
        seekBar.setProgress(position);
        // Only the current time is reformatted here; the total comes from the last setDuration
        // call and stays empty until then.
        currentTimeText = MediaUtils.formatDurationClock(position);
        String label = currentTimeText + "/" + totalTimeText;
        timeLabel.setText(label);
    }

    public final void setDuration(int duration) {
        // The seek bar's range is the duration itself, so positions and progress share one unit.
        seekBar.setMax(duration);
        totalTimeText = MediaUtils.formatDurationClock(duration);
        if (followPlayback) {
            onPositionChanged((int) host.playback.getDuration());
        } else {
            onPositionChanged(0);
        }
    }

    /** VideoTimelinePlayer reports the preview's total duration here. */
    @Override
    public final void onDurationChanged(int durationMs) {
        setDuration(durationMs);
    }

    /** VideoTimelinePlayer reports here whether the preview plays. */
    @Override
    public final void onPlayingChanged(boolean playing) {
        updatePlayIcon(playing);
    }

    public final void updatePlayIcon(boolean isPlaying) {
        // A paused state shows the play icon and a playing state shows the pause icon, so the
        // button offers the opposite action.
        int icon = !isPlaying ? R.drawable.ic_share_play : R.drawable.ic_share_pause;
        playButton.setImageResource(icon);
    }
}
