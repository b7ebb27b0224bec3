package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.sync.LockObject;
import app.egl.EglWindow;

/**
 * Base of the track transcoders (VideoTranscoder, VideoTrimTrack): one source track decoded and
 * re-encoded into an OutputSink, pumped by its owner through {@link #drainAndFeed()} until
 * {@link #isEndOfStream()}. It holds the codec, GL and progress state that the subclasses share.
 */
public abstract class BaseTrackTranscoder {
    public final MediaExtractor extractor;
    public final int inputTrackIndex;
    public final MediaFormat outputFormat;
    public final OutputSink muxer;
    /** Playback speed of the track: source times are divided by it. */
    public final float speed;
    /** Multiplies the written output time to give the source time reported as progress. */
    public float timeScale;
    /** Shared with the owning job, which synchronizes on it. */
    public final LockObject lock;

    public MediaCodec encoder;
    public MediaCodec decoder;
    public EglWindow eglWindow;
    public VideoRenderer renderer;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public MediaFormat actualOutputFormat;
    public boolean encoderStarted, decoderStarted;
    public boolean encoderOutputDone, encoderInputDone, decoderInputDone, decoderOutputDone;
    /** When set, writes to the muxer lock it, because another thread writes the other track. */
    public boolean synchronizeMuxer;
    /** Set while the track is part of an export. */
    public boolean exporting;
    /** Length of the output, in µs; the output ends there. */
    public long outputDurationUs;
    /** Presentation time of the last sample written to the muxer, in µs. */
    public long writtenPresentationTimeUs;

    /**
     * startTime and endTime are the first track's trim in ms (end -1 or 0: not cut); subclasses
     * apply them themselves.
     */
    public BaseTrackTranscoder(MediaExtractor extractor, int inputTrackIndex, MediaFormat outputFormat, OutputSink muxer,
                               float speed, long startTime, long endTime, LockObject lock) {
        this.extractor = extractor;
        this.inputTrackIndex = inputTrackIndex;
        this.outputFormat = outputFormat;
        this.muxer = muxer;
        this.speed = speed;
        this.timeScale = speed;
        this.lock = lock;
    }

    /** Moves data one step through encoder, renderer and decoder; returns whether anything moved. */
    public abstract boolean drainAndFeed();

    /** The output time reached so far, in µs, for progress. */
    public abstract long getPlaybackTimeUs();

    /** Releases the codecs, GL objects and surfaces; safe to call twice. */
    public abstract void release();

    /** True once the encoder has given its end of stream. */
    public boolean isEndOfStream() {
        return encoderOutputDone;
    }
}
