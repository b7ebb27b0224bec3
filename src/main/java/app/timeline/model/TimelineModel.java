/*
 * Base timeline model holding renderers, a frame sink and clips, and converting one MediaClip into
 * an ExoPlayer MediaItem. The clip's label becomes the media id, its uri the source, and its start
 * and end milliseconds the clipping window.
 */
package app.timeline.model;

import com.google.android.exoplayer2.MediaItem;

import app.media.MediaClip;
import com.google.android.exoplayer2.util.Assertions;

import callbacks.FrameSink;
import callbacks.Renderer;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineModel {

    public ArrayList<Renderer> tracks;

    public FrameSink trackSource;

    public List<MediaClip> clips;
    public ArrayList pendingClips = new ArrayList();

    public final MediaItem toComposition(final MediaClip timelineClip) {
        MediaItem.Builder builder = new MediaItem.Builder();
        builder.setMediaId(timelineClip.label);
        long endMs = timelineClip.endMs;
        MediaItem.ClippingConfiguration.Builder clipping = new MediaItem.ClippingConfiguration.Builder();
        clipping.setEndPositionMs(endMs);
        long startMs = timelineClip.startMs;
        // A negative start makes checkArgument throw IllegalArgumentException before any clipping
        // bound reaches the built item.
        Assertions.checkArgument(startMs >= 0L);
        clipping.setStartPositionMs(startMs);
        builder.setClippingConfiguration(clipping.build());
        builder.setUri(timelineClip.uri);
        return builder.build();
    }
}
