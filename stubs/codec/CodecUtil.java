// Stand-in for the private parts of ExoPlayer's MediaCodecUtil: its codec profile pattern and ScoreProvider interface.
package codec;

import java.util.regex.Pattern;

/**
 * Holds the codec-string pattern and the interface that ranks codecs.
 */
public final class CodecUtil {
    /** Splits a codec string such as "avc1.64001F" into its name and the part after the dot. */
    public static final Pattern CODEC_PATTERN = Pattern.compile("([^.]+)\\.(.+)");

    /**
     * Ranks a codec: a higher number means a preferred codec.
     */
    public interface Prioritizer {
        int getCodecPriority(Object codec);
    }
}
