package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaFormat;

/**
 * Base of the audio filters that sit between an audio decoder and an audio encoder: it holds the
 * two codecs, the formats and channel counts, and the fade settings.
 */
public class CodecFilter {
    public final MediaCodec decoder;
    public final MediaCodec encoder;
    public final MediaFormat outputFormat;
    /** The decoder's actual output format, with its channel count in inputChannelCount. */
    public MediaFormat decoderFormat;
    public int inputChannelCount;
    public int outputChannelCount;
    public boolean fadeIn, fadeOut;
    public long fadeDurationUs;
    /** Length of the audio, in µs; the fade-out ends there. */
    public long durationUs;

    public CodecFilter(MediaCodec decoder, MediaCodec encoder, MediaFormat outputFormat) {
        this.decoder = decoder;
        this.encoder = encoder;
        this.outputFormat = outputFormat;
        this.outputChannelCount = outputFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)
                ? outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT) : 2;
    }

    /**
     * Time in µs after sampleCount interleaved 16-bit samples. Example: 88200 samples of stereo at
     * 44100 Hz give 1,000,000.
     */
    public static long computePresentationTimeUs(long sampleCount, int sampleRate, int channelCount) {
        return sampleCount * 1_000_000L / ((long) sampleRate * channelCount);
    }
}
