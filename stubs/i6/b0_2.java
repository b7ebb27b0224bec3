/* Stands in for the internals of ExoPlayer's ProgressiveMediaPeriod (R8 names) that the app's
 * merged lambdas reach when a seek map arrives: B seekMap, u icyHeaders, C durationUs,
 * I isLengthKnown, D isLive, E dataType, j listener, y prepared, z() maybeFinishPrepare. */
package i6;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;

/** A progressive media period's state once its extractor has reported a seek map. */
public class b0_2 {
    public SeekMap B;
    public IcyHeaders u;
    public long C;
    public boolean I;
    public boolean D;
    public int E;
    public b_2 j;
    public boolean y;

    /** Marks the period prepared once it has a seek map. */
    public void z() {
        if (!y && B != null) {
            y = true;
        }
    }

    /** Told when the period's duration, seekability or liveness changes. */
    public interface b_2 {
    }
}
