package app.clip;

import app.filter.GlFilter;
import matrix.AffineMatrix;

/**
 * How one source clip is drawn into the output by the video transcoder: its filter, rotation,
 * fill mode and flips.
 */
public final class Clip {
    /** The source is stretched over the whole output. */
    public static final int FILL_STRETCH = 0;
    /** The whole source is shown at its aspect ratio, with bars where it does not reach. */
    public static final int FILL_FIT = 1;
    /** The source covers the output at its aspect ratio and is cropped. */
    public static final int FILL_CROP = 2;
    /** The source is placed by fillModeCustomItem. */
    public static final int FILL_CUSTOM = 3;

    public final GlFilter filter;
    /** Clockwise rotation in degrees: 0, 90, 180 or 270. */
    public int rotation;
    public int fillMode = FILL_STRETCH;
    public AffineMatrix fillModeCustomItem;
    public boolean flipHorizontal;
    public boolean flipVertical;

    public Clip(GlFilter filter) {
        this.filter = filter;
    }
}
