/*
 * Lists five export frame rates, each keyed by an id from 0 to 4 in declaration order and carrying
 * its fps value and a description. fromId turns a stored id back into an entry.
 */
package app.editor.model;

public enum FrameRate {

    /** 24 fps. */
    FPS_24(0,24, "NTSC film standard"),

    /** 25 fps. */
    FPS_25(1,25, "PAL (European film standard)"),

    /** 30 fps. */
    FPS_30(2,30, "NTSC video standard"),

    /** 50 fps. */
    FPS_50(3,50, "PAL (Double frame rate for smoother animations)"),

    /** 60 fps. */
    FPS_60(4,60, "NTSC (Double frame rate for smoother animations)");

    // ------------------------------------------------------------------ //
    // Fields
    // ------------------------------------------------------------------ //

    public final int id;

    /** Frames per second. */
    public final int fps;

    /** Always false for the current entries. */
    public final boolean dropFrame;

    /** Human-readable description of the rate. */
    public final String description;


    // ------------------------------------------------------------------ //
    // Constructor
    // ------------------------------------------------------------------ //

    FrameRate(int id,int fps, String description) {
        this.id = id;
        this.fps = fps;
        // The constructor has no drop-frame parameter, so this value is fixed here.
        this.dropFrame = false;

        this.description = description;
    }


    /**
     * Scans every entry and returns the one with a matching id, or null when none matches. For
     * example, fromId(2) gives FPS_30 and fromId(7) gives null, which callers must handle.
     */
    public static FrameRate fromId(int id) {
        FrameRate match = null;
        for (FrameRate rate : values()) {
            if (rate.id == id) {
                // The loop does not break, so it would keep the last match; the ids are unique, so
                // that is the only match.
                match = rate;
            }
        }
        return match;
    }
}
