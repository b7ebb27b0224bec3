// Stand-in for private parts of ExoPlayer's DefaultTrackSelector (com.google.android.exoplayer2.trackselection.DefaultTrackSelector): its int ordering and the per-track entries it builds for video and text.
package selection;

import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.common.collect.Ordering;

import java.util.List;

/**
 * The track entries that the track selector compares, one per track of a group.
 */
public final class ColorInfoBundles {
    public static final Ordering<Integer> intOrder = Ordering.natural();

    /**
     * One track of a group: the renderer it is for, its group and its index there.
     */
    public abstract static class TrackInfo {
        public final int rendererIndex;
        public final TrackGroup trackGroup;
        public final int trackIndex;

        TrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex) {
            this.rendererIndex = rendererIndex;
            this.trackGroup = trackGroup;
            this.trackIndex = trackIndex;
        }

        /**
         * Builds the entries for every track of a group, given each track's support value.
         */
        public interface Factory {
            List create(int rendererIndex, TrackGroup trackGroup, int[] support);
        }
    }

    /**
     * A text track, with its support value and the language it was built for.
     */
    public static final class TextTrackInfo extends TrackInfo {
        public final DefaultTrackSelector.Parameters parameters;
        public final int support;
        public final String language;

        public TextTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, DefaultTrackSelector.Parameters parameters, int support, String language) {
            super(rendererIndex, trackGroup, trackIndex);
            this.parameters = parameters;
            this.support = support;
            this.language = language;
        }
    }

    /**
     * A video track, with its support value, the group's mixed-MIME support and whether it fits
     * the viewport size cap.
     */
    public static final class VideoTrackInfo extends TrackInfo {
        public final DefaultTrackSelector.Parameters parameters;
        public final int support;
        public final int mixedSupport;
        public final boolean withinMaxSize;

        public VideoTrackInfo(int rendererIndex, TrackGroup trackGroup, int trackIndex, DefaultTrackSelector.Parameters parameters, int support, int mixedSupport, boolean withinMaxSize) {
            super(rendererIndex, trackGroup, trackIndex);
            this.parameters = parameters;
            this.support = support;
            this.mixedSupport = mixedSupport;
            this.withinMaxSize = withinMaxSize;
        }
    }
}
