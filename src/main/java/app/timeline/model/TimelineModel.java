package app.timeline.model;

import app.composition.Composition;
import app.media.MediaClip;
import app.util.Checks;

import callbacks.FrameSink;
import callbacks.Renderer;

import java.util.ArrayList;
import java.util.List;

public abstract class TimelineModel {

    public ArrayList<Renderer> tracks;

    public FrameSink trackSource;

    public List<MediaClip> clips;
    public ArrayList pendingClips = new ArrayList();

    /**
     * Copies the clip's label, end, start and uri into a new composition. A negative start fails
     * the argument check before the composition is built.
     */
    public final Composition toComposition(final MediaClip timelineClip) {
        Composition.CompositionBuilder builder = new Composition.CompositionBuilder();
        builder.setLabel(timelineClip.label);
        long endMs = timelineClip.endMs;
        builder.clipping.setEndMs(endMs);
        long startMs = timelineClip.startMs;
        Composition.Clipping.Builder clipping = builder.clipping;
        Checks.checkArgument(startMs >= 0L);
        clipping.startMs = startMs;
        builder.uri = timelineClip.uri;
        return builder.build();
    }
}
