/*
 * Encodes PCM chunks to AAC and hands them to a MediaMuxer, handling every chunk in order on one
 * worker thread. startEncoding configures the codec and must run before enqueue. enqueue wraps
 * each chunk in an EncodeTask, which drains ready output and then copies the chunk into one or
 * more codec input buffers stamped in microseconds. A task whose chunk is null, or that runs after
 * inputEnded is set, queues end-of-stream, drains to the end and stops and releases codec and
 * muxer. If a stop was requested or the chunk was null, it then shuts the executor and notifies
 * lock. drainEncoder adds the muxer track on the first output format change and writes each
 * encoded buffer whose timestamp rises above the last one written.
 */
package app.audio2;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import app.util.ArrayUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicInteger;

// Encodes 16-bit stereo PCM chunks to AAC on a single worker thread and writes them to a muxer.
public final class AacEncoder {

    /**
     * Counts tasks accepted by enqueue that have not finished; each run decrements it once at its
     * end, whichever branch it took.
     */
    public final AtomicInteger pendingTasks = new AtomicInteger(0);
    public final Token token = new Token();
    public final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Stays null until the first INFO_OUTPUT_FORMAT_CHANGED; drainEncoder adds the muxer track and
     * starts the muxer only while it is null, so that happens once per encoder instance.
     */
    public MediaFormat outputFormat = null;
    public MediaCodec encoder;
    public MediaMuxer muxer;
    public boolean inputEnded = false;
    public boolean stopRequested = false;
    public int TRACK_INDEX = 0;
    public long firstPtsUs = 0;
    public long lastPtsUs = 0;
    /**
     * Static, so the count is shared by every AacEncoder; startEncoding resets it to 0, and the
     * first task that then sees 0 records its time as firstPtsUs, the zero point of all encoder
     * timestamps.
     */
    public static long totalBytes = 0;

    /**
     * Notified after the end-of-stream task has released codec and muxer and shut the executor
     * down.
     */
    public final Object lock = new Object();

    /**
     * One queued chunk; the single-thread executor runs these one at a time in submission order,
     * so only one task touches the encoder at once.
     */
    public final class EncodeTask implements Runnable {

        public byte[] data;
        public long timeUs;
        public AacEncoder owner;
        public boolean pending;
        public int state;

        public EncodeTask(AacEncoder owner, byte[] data, long timeUs) {
            this.owner = owner;
            this.data = data;
            this.timeUs = timeUs;
            this.pending = true;
            state = 1;
        }

        @Override
        public final void run() {

            // pending is cleared at the end of run, so running the same task again does nothing.
            if(!pending) return;
            // The branch depends on ArrayUtils.decrement applied to state, which the constructor
            // sets to 1: case 1 only raises both stop flags so a later task ends the stream, and
            // case 0 encodes the chunk.
            switch (ArrayUtils.decrement(state)) {
                case 1 :
                    owner.stopRequested = true;
                    owner.inputEnded = true;
                    break;
                case 0:

                    if(owner == null) break;
                    byte[] payload = data;
                    long presentationTimeUs = this.timeUs;
                    if(totalBytes == 0)
                        owner.firstPtsUs = presentationTimeUs;

                    if(payload != null)
                        totalBytes += payload.length;

                    // Submit real input audio
                    try {
                        // Drain encoded output buffers (non-blocking)
                        owner.drainEncoder(owner.encoder, owner.bufferInfo, false);

                        // A timeout of -1 waits without limit for a free input buffer.
                        int index = owner.encoder.dequeueInputBuffer(-1);

                        if (index >= 0)
                        {
                            ByteBuffer buffer = owner.encoder.getInputBuffer(index);

                            if(!owner.inputEnded && payload!= null)
                            {
                                // A payload larger than one input buffer is queued across several
                                // buffers, each stamped by its byte offset (4 bytes per frame).
                                int offset = 0;
                                while (true) {
                                    buffer.clear();
                                    int length = Math.min(buffer.remaining(), payload.length - offset);
                                    buffer.put(payload, offset, length);
                                    // The chunk time relative to firstPtsUs is divided by 1000;
                                    // enqueue fills a zero time with System.nanoTime(), for which
                                    // this yields microseconds. Each later piece adds the frames
                                    // already queued at 44100 per second: an offset of 4096 bytes
                                    // is 1024 frames, and 1024 * 1000000 / 44100 gives 23219 µs.
                                    long encoderPts = (presentationTimeUs - owner.firstPtsUs)/1000
                                            + (offset / 4) * 1000000L / 44100;
                                    owner.encoder.queueInputBuffer(index, 0, length, encoderPts, 0);
                                    offset += length;
                                    if (offset >= payload.length) break;
                                    // Drained again between pieces so output keeps moving while
                                    // one chunk fills several input buffers.
                                    owner.drainEncoder(owner.encoder, owner.bufferInfo, false);
                                    index = owner.encoder.dequeueInputBuffer(-1);
                                    buffer = owner.encoder.getInputBuffer(index);
                                }
                            }else {

                                    // Reached when the chunk is null or inputEnded is set: an
                                    // empty buffer flagged end-of-stream tells the codec no input
                                    // follows, and the chunk's data, if any, is not queued.
                                    owner.encoder.queueInputBuffer(index, 0, 0, 0,
                                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);

                                    // Drain *all remaining* encoded output buffers
                                try {
                                    // With isEOS true the drain keeps polling until the
                                    // end-of-stream output appears, so all audio reaches the muxer
                                    // before it is stopped.
                                    owner.drainEncoder(owner.encoder, owner.bufferInfo, true);
                                } catch (Throwable t) {
                                    t.printStackTrace();
                                }
                                try {
                                    try {
                                        // The nested finally releases codec and muxer even if stop
                                        // throws; the muxer is stopped and released under its own
                                        // monitor, the same lock drainEncoder holds while writing.
                                        owner.encoder.stop();
                                    } finally {
                                        owner.encoder.release();

                                        if (owner.muxer != null) {
                                            synchronized (owner.muxer) {
                                                try {
                                                    owner.muxer.stop();
                                                } finally {
                                                    owner.muxer.release();
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Once the executor is shut down, enqueue drops any further
                                // chunks.
                                if (!owner.stopRequested) {
                                    if (payload == null) {
                                        owner.executor.shutdown();
                                        synchronized (owner.lock){ owner.lock.notify(); }
                                    }
                                }else {
                                    owner.executor.shutdown();
                                    synchronized (owner.lock) { owner.lock.notify(); }
                                }

                            }
                        }

                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    // Drops the reference to the chunk once it has been handled.
                    data = null;

                    break;
                default:
            }
            pending = false;
            pendingTasks.decrementAndGet();

        }
    }

    public final class Token {
    }

    /**
     * Returns without queuing when the executor is shut down or refuses the task, so pendingTasks
     * counts only accepted tasks. A timeUs of 0 becomes System.nanoTime(), and a null data array
     * makes its task end the stream.
     */
    public final void enqueue(byte[] data, long timeUs) {
        if (executor.isShutdown()) {
            return;
        }
        if (timeUs == 0) {
            timeUs = System.nanoTime();
        }
        try {
            executor.submit(new EncodeTask(this, data, timeUs));
        } catch (RejectedExecutionException e) {
            return;
        }
        pendingTasks.incrementAndGet();
    }

    /**
     * Must run before the first enqueue, since tasks use encoder and muxer. Resets the shared byte
     * count and both stop flags, then starts an AAC-LC encoder for 44100 Hz stereo at 128000
     * bit/s, the rate the timestamp arithmetic in EncodeTask assumes.
     */
    public final void startEncoding(MediaMuxer ms) {
        muxer = ms;
        totalBytes = 0;
        inputEnded = false;
        stopRequested = false;

        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_MIME, "audio/mp4a-latm");
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_SAMPLE_RATE, 44100);
        format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, 2);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 128000);

        try {
            encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        } catch (IOException e) {
            e.printStackTrace();
        }
        encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        encoder.start();
    }

    /**
     * Each dequeue waits up to 1000 µs; with isEOS false the loop ends at the first empty poll,
     * and with isEOS true it keeps polling until a buffer flagged end-of-stream arrives.
     */
    public final void drainEncoder(MediaCodec encoder, MediaCodec.BufferInfo bufferInfo, boolean isEOS) {
        while (true) {
            int encoderStatus = encoder.dequeueOutputBuffer(bufferInfo, 1000);

            if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!isEOS) break;
                else continue;
            } else if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {

                if (outputFormat == null) {
                    outputFormat = encoder.getOutputFormat();
                    synchronized (this.muxer) {
                        TRACK_INDEX = muxer.addTrack(outputFormat);
                        muxer.start();
                    }
                }
            } else if (encoderStatus < 0) {
                Log.w("AUDIO_ENCODER", "unexpected result from encoder.dequeueOutputBuffer: " + encoderStatus);
            } else { // encoderStatus >= 0
                ByteBuffer encodedData = encoder.getOutputBuffer(encoderStatus);
                if (encodedData == null) {
                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // The codec config data was pulled out and fed to the muxer when we got
                    // the INFO_OUTPUT_FORMAT_CHANGED status.  Ignore it.
                    bufferInfo.size = 0;
                }

                if (bufferInfo.size != 0) {
                    if (muxer == null) {
                        throw new RuntimeException("output file not ready for write streaming");
                    }

                    // Only a buffer whose timestamp is above lastPtsUs is written, so the muxer
                    // receives strictly increasing times; any other buffer is released unwritten.
                    if (lastPtsUs < bufferInfo.presentationTimeUs) {
                        lastPtsUs = bufferInfo.presentationTimeUs;
                        synchronized (this.muxer) {
                            muxer.writeSampleData(TRACK_INDEX, encodedData, bufferInfo);
                        }
                    }
                }

                encoder.releaseOutputBuffer(encoderStatus, false);

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {

                    // Writes an empty sample carrying just the end-of-stream flag, then stops
                    // draining.
                    bufferInfo.set(0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    muxer.writeSampleData(TRACK_INDEX, encodedData, bufferInfo);
                    break;
                }
            }
        }

        long encodeEndStartTimeNs = System.nanoTime();
    }
}
