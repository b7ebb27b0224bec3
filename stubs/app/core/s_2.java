package app.core;

/**
 * Stands in for Okio's buffer Segment under its R8 name: the pool links, shared flag and read and
 * write positions that AppUtils' segment pool (takeSegment / recycleSegment) uses.
 */
public final class s_2 {
    /** Next segment in the pool or list. */
    public s_2 f;
    /** Previous segment in a list. */
    public s_2 g;
    /** True when the bytes are shared with another segment, so it may not be pooled. */
    public boolean d;
    /** Read position. */
    public int b;
    /** Write position (limit). */
    public int c;
}
