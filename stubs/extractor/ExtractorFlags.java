// Stand-in for the default extractor flags that ExoPlayer's extractor factories read (an R8-inlined constant).
package extractor;

/**
 * The default flags for a new extractor: none set.
 */
public final class ExtractorFlags {
    public static final int DEFAULT = 0;
}
