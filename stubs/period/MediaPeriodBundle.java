// Stand-in for ExoPlayer's AdPlaybackState and AdPlaybackState.AdGroup, whose constructors and keyForField helpers are private.
package period;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The ad groups of a media period, restored from a Bundle. toBundle writes the fields under the
 * keys that the lambda group reads them back from.
 */
public final class MediaPeriodBundle implements Bundleable {
    public final Object adsId;
    public final SegmentBundle[] segments;
    public final long resumePosition;
    public final long contentDuration;
    public final int removedCount;

    public MediaPeriodBundle(Object adsId, SegmentBundle[] segments, long resumePosition, long contentDuration, int removedCount) {
        this.adsId = adsId;
        this.segments = segments;
        this.resumePosition = resumePosition;
        this.contentDuration = contentDuration;
        this.removedCount = removedCount;
    }

    /** The key of field number field: the number in base 36. */
    public static String keyForField(int field) {
        return Integer.toString(field, Character.MAX_RADIX);
    }

    @Override
    public Bundle toBundle() {
        ArrayList<Bundle> list = new ArrayList<>();
        for (SegmentBundle segment : segments) {
            list.add(segment.toBundle());
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(keyForField(1), list);
        bundle.putLong(keyForField(2), resumePosition);
        bundle.putLong(keyForField(3), contentDuration);
        bundle.putInt(keyForField(4), removedCount);
        return bundle;
    }

    /**
     * One ad group: its time, ad counts, per-ad states, uris and durations, the content resume
     * offset and whether it is inserted server-side.
     */
    public static final class SegmentBundle implements Bundleable {
        public final long time;
        public final int count;
        public final int originalCount;
        public final int[] states;
        public final Uri[] uris;
        public final long[] durations;
        public final long contentResumeOffset;
        public final boolean serverSideInserted;

        public SegmentBundle(long time, int count, int originalCount, int[] states, Uri[] uris, long[] durations, long contentResumeOffset, boolean serverSideInserted) {
            this.time = time;
            this.count = count;
            this.originalCount = originalCount;
            this.states = states;
            this.uris = uris;
            this.durations = durations;
            this.contentResumeOffset = contentResumeOffset;
            this.serverSideInserted = serverSideInserted;
        }

        /** The key of field number field: the number in base 36. */
        public static String keyForField(int field) {
            return Integer.toString(field, Character.MAX_RADIX);
        }

        @Override
        public Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putLong(keyForField(0), time);
            bundle.putInt(keyForField(1), count);
            bundle.putInt(keyForField(7), originalCount);
            bundle.putParcelableArrayList(keyForField(2), new ArrayList<>(Arrays.asList(uris)));
            bundle.putIntArray(keyForField(3), states);
            bundle.putLongArray(keyForField(4), durations);
            bundle.putLong(keyForField(5), contentResumeOffset);
            bundle.putBoolean(keyForField(6), serverSideInserted);
            return bundle;
        }
    }
}
