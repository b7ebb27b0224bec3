/*
 * Switches the screen's video on click by moving the playlist position, then loading the selected
 * URI into the video view.
 */
package app.ralletia;

import android.net.Uri;
import android.view.View;

import app.filter2.LongList;

@SuppressWarnings("deprecation")
public final class VideoSourceListener implements View.OnClickListener {
    public final VideoScreen screen;
    public final int step;

    public VideoSourceListener(VideoScreen screen, int step) {
        this.screen = screen;
        this.step = step;
    }

    @Override
    public void onClick(View v) {

        LongList playlist = screen.playlist;

        // Step 1 passes size + 1 and step 2 passes size - 1; any other step keeps the position.
        if (step == 1) {
            playlist.setPosition(playlist.size + 1);
        } else if (step == 2){
            playlist.setPosition((playlist.size) - 1);
        }

        // The element at index size of the data array becomes the current URI.
        screen.currentUri = ((Uri[]) playlist.data)[playlist.size];
        screen.videoView.setVideoURI(screen.currentUri);
        screen.videoView.setOnPreparedListener(new VideoPreparedListener(screen));
    }
}
