/*
 * Holds the views and playlist of a video screen. The constructor builds one URI per int id by
 * appending it to the id string, e.g. "x/" and 7 give "x/7", and wraps the array in a LongList.
 */
package app.ralletia;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.VideoView;

import app.filter2.LongList;

@SuppressWarnings("deprecation")
public final class VideoScreen {
    public LongList playlist;
    public Activity activity;
    public VideoView videoView;
    public Uri currentUri;
    public ImageButton backButton;
    public TextView titleText;
    public TextView subtitleText;

    public VideoScreen(Activity activity, int[] ids, String id) {
        this.activity = activity;
        Uri[] _uris = new Uri[ids.length];
        for(int i=0; i<ids.length; i++) {
            _uris[i] = Uri.parse(id + ids[i]);
        }
        playlist = new LongList(_uris);
    }
}
