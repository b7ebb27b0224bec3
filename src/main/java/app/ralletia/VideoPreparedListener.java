/*
 * Once the video is prepared, sets it to loop and starts the screen's video view.
 */
package app.ralletia;

import android.media.MediaPlayer;

@SuppressWarnings("deprecation")
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final VideoScreen screen;

    public VideoPreparedListener(VideoScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.setLooping(true);
        screen.videoView.start();
    }
}
