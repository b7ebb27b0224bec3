/*
 * Links one strip view with its integer bounds and its AudioInfo. The constructor copies
 * bounds.top into volumeLevel, which addStripView later reads as the strip's saved row position.
 */
package app.audio;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;

import app.model.AudioInfo;

public final class StripHolder {

    public AudioInfo audioStrip;
    public View view;
    public Rect bounds;

    public StripHolder(@NonNull View view,
                       @NonNull Rect bounds,
                       @NonNull AudioInfo audioStrip) {
        this.view = view;
        this.bounds = bounds;
        this.audioStrip = audioStrip;
        audioStrip.volumeLevel = bounds.top;
    }
}
