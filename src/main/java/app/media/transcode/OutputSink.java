package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * The muxer side of a transcode: track transcoders hand it their output format and encoded
 * samples by track type (0 audio, 1 video). The muxer is started once every expected track has
 * its format; samples that arrive before that are held and written then.
 */
public final class OutputSink {
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;

    public final MediaMuxer muxer;
    public final boolean[] expected = new boolean[2];
    public final MediaFormat[] formats = new MediaFormat[2];
    public final int[] trackIndices = {-1, -1};
    public final ArrayList<Object[]> pending = new ArrayList<>();
    public boolean started;

    public OutputSink(MediaMuxer muxer, boolean hasAudio, boolean hasVideo) {
        this.muxer = muxer;
        expected[TYPE_AUDIO] = hasAudio;
        expected[TYPE_VIDEO] = hasVideo;
    }

    /** Records the encoder's actual output format for a track type. */
    public synchronized void setOutputFormat(int type, MediaFormat format) {
        formats[type] = format;
    }

    /** Starts the muxer once every expected track has a format, then writes the held samples. */
    public synchronized void onSetOutputFormat() {
        if (started) {
            return;
        }
        for (int type = 0; type < 2; type++) {
            if (expected[type] && formats[type] == null) {
                return;
            }
        }
        for (int type = 0; type < 2; type++) {
            if (expected[type]) {
                trackIndices[type] = muxer.addTrack(formats[type]);
            }
        }
        muxer.start();
        started = true;
        for (Object[] sample : pending) {
            muxer.writeSampleData(trackIndices[(Integer) sample[0]], (ByteBuffer) sample[1], (MediaCodec.BufferInfo) sample[2]);
        }
        pending.clear();
    }

    /** Writes one encoded sample, or holds a copy of it until the muxer has started. */
    public synchronized void writeSampleData(int type, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            if (info.size > 0 || (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                muxer.writeSampleData(trackIndices[type], data, info);
            }
            return;
        }
        if (info.size <= 0) {
            return;
        }
        data.limit(info.offset + info.size);
        data.position(info.offset);
        ByteBuffer copy = ByteBuffer.allocateDirect(info.size);
        copy.put(data);
        copy.flip();
        MediaCodec.BufferInfo held = new MediaCodec.BufferInfo();
        held.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Object[]{type, copy, held});
    }

    /** Stops the muxer if it was started, and releases it. */
    public synchronized void release() {
        try {
            if (started) {
                muxer.stop();
            }
        } finally {
            muxer.release();
        }
    }
}
