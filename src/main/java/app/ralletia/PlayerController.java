/*
 * Holds the playback state and views of a video player screen, which listeners read and write
 * directly. Position changes go through updatePosition, which records the time, copies it into an
 * atomic counter and refreshes the time text on the main thread; the static helpers move the seek
 * bar. durationMs stays 0 until the player first reports a duration, and listeners treat 0 as not
 * yet ready.
 */
package app.ralletia;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.ui.PlayerView;

import app.filter2.MediaUtils;

import java.util.concurrent.atomic.AtomicInteger;

@SuppressWarnings("deprecation")
public final class PlayerController {

    public long durationMs = 0;
    public long positionMs = 0;
    public String durationText = "";
    public String positionText = MediaUtils.formatDurationClock(0);
    public ExoPlayer player;
    public MediaItem mediaItem;
    public Activity activity;
    public PlayerView playerView;
    public ConstraintLayout holder;
    public TextView timeText;
    public ImageView shareButton;
    public ImageView sharePlayButton;
    public ConstraintLayout shareLayout;
    public ImageView playButton;
    public SeekBar seekBar;
    public boolean seeking = false;
    /**
     * Atomic, so the position written by updatePosition is visible to readers on other threads.
     */
    public AtomicInteger progress = new AtomicInteger(0);
    public final Handler handler;
    public PlayerController(Activity activity) {
        this.activity = activity;
        handler = new Handler(Looper.getMainLooper());
    }

    public static void seekTo(PlayerController controller, int position) {
        controller.updatePosition(position);
        // Animated setProgress exists from API 24; older versions jump straight to the value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            controller.seekBar.setProgress(position, true);
        } else {
            controller.seekBar.setProgress(position);
        }
    }

    /**
     * Moves only the seek bar; the time text is left to updatePosition.
     */
    public static void resetProgress(PlayerController controller) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            controller.seekBar.setProgress(0, true);
        } else {
            controller.seekBar.setProgress(0);
        }
    }

    public final void updatePosition(int position) {
        positionMs = position;
        progress.set(position);
        positionText = MediaUtils.formatDurationClock(positionMs);
        // The runnable reads positionText when it runs, so it shows the latest value.
        handler.post(new Runnable() {
            @Override
            public void run() {
                timeText.setText(positionText + " / " + durationText);
            }
        });
    }

}
