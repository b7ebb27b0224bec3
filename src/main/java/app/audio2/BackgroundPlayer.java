package app.audio2;

import android.content.Context;
import android.media.MediaMuxer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import app.mix.MixListener;
import app.storage.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Mixes the manager's clips offline, from the start of the timeline to durationUs, and encodes
 * the mix to AAC (16-bit stereo at 44.1 kHz in an MPEG-4 file). The output is sourceUri when one
 * is set (extracted audio), otherwise the file sourcePath + ".m4a" in FileUtils.rootDir (the
 * music track of an export). The listener hears the progress and then the output's path and Uri;
 * a run that fails or is stopped ends without a completion.
 */
public final class BackgroundPlayer extends AudioMixer {

    /**
     * Bytes of mixed PCM per pass, as in MultiTrackPlayer.
     */
    public static final int BLOCK_BYTES = 512;

    public String sourcePath = "";
    public Uri sourceUri;
    /**
     * Set once a mix has been written in full.
     */
    public boolean prepared;

    public BackgroundPlayer(Context context) {
        super(context);
    }

    /**
     * prepareTracks(1) must have run first. The readers queue their PCM in memory (reverse is
     * false), and this thread takes it block by block.
     */
    @Override
    public void mix(MixListener listener) {
        this.listener = listener;
        if (!mixing) {
            return;
        }
        String outputPath;
        ParcelFileDescriptor descriptor = null;
        AacEncoder encoder = new AacEncoder();
        boolean complete = false;
        try {
            MediaMuxer muxer;
            if (sourceUri != null) {
                descriptor = context.getContentResolver().openFileDescriptor(sourceUri, "rw");
                muxer = new MediaMuxer(descriptor.getFileDescriptor(),
                        MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                outputPath = sourceUri.toString();
            } else {
                File output = new File(FileUtils.getOrCreateRootDir(context), sourcePath + ".m4a");
                muxer = new MediaMuxer(output.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
                outputPath = output.getPath();
            }
            encoder.startEncoding(muxer);
            startReaders();
            complete = mixAll(encoder);
            // A null chunk ends the stream; the encoder thread then stops the muxer.
            encoder.enqueue(null, 1L);
            while (!encoder.executor.isTerminated()) {
                synchronized (encoder.lock) {
                    encoder.lock.wait(50);
                }
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            outputPath = null;
            encoder.executor.shutdownNow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            outputPath = null;
        } finally {
            awaitReaders();
            if (descriptor != null) {
                try {
                    descriptor.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mixing = false;
        }
        if (complete && outputPath != null) {
            prepared = true;
            if (listener != null) {
                listener.onProgress(1f);
                listener.onComplete(outputPath, sourceUri);
            }
        }
    }

    /**
     * Starts every unmuted track's reader at position 0; a reader whose segment starts later
     * writes silence up to it.
     */
    public void startReaders() {
        for (int i = 0; i < readers.length; i++) {
            if (!muted[i] && readers[i] != null && !scheduled[i]) {
                scheduled[i] = true;
                readers[i].positionUs = 0L;
                if (readers[i].segmentStartUs <= 0L) {
                    readers[i].computeLoopPosition();
                } else {
                    readers[i].computePreRoll();
                }
                futures.add(executor.submit(readers[i]));
            }
        }
    }

    /**
     * Returns true when the mix reached durationUs, false when it was stopped.
     */
    public boolean mixAll(AacEncoder encoder) throws InterruptedException {
        byte[][] blocks = new byte[readers.length][];
        positionUs = 0L;
        currentUs = 0L;
        int reported = -1;
        while (!running) {
            for (int i = 0; i < readers.length; i++) {
                blocks[i] = readBlock(i);
            }
            positionUs += BLOCK_BYTES;
            // 44100 frames of 4 bytes make one second, 176,400 bytes.
            long positionNs = positionUs * 1_000_000_000L / 176_400L;
            currentUs = positionNs / 1000L;
            // The encoder takes nanoseconds; the first block's time is never 0.
            encoder.enqueue(mixBuffers(blocks.clone()), positionNs);
            // The encoder queue is kept short so the mix does not run far ahead of it.
            while (encoder.pendingTasks.get() > 64 && !running) {
                Thread.sleep(1L);
            }
            if (durationUs > 0) {
                int percent = (int) (100L * Math.min(currentUs, durationUs) / durationUs);
                if (percent != reported && listener != null) {
                    reported = percent;
                    listener.onProgress(percent / 100f);
                }
            }
            if (currentUs >= durationUs) {
                return true;
            }
        }
        return false;
    }

    /**
     * The next block of track i: what its reader has queued, waiting for more while the reader is
     * still working, and silence past its end or for a muted track.
     */
    public byte[] readBlock(int i) throws InterruptedException {
        byte[] block = new byte[BLOCK_BYTES];
        AudioSegmentDecoder reader = readers[i];
        if (muted[i] || reader == null) {
            return block;
        }
        int filled = 0;
        while (filled < BLOCK_BYTES && !running) {
            Byte value = reader.pcmQueue.poll();
            if (value != null) {
                block[filled++] = value;
            } else if (!reader.running) {
                // The reader has finished (or never had audio to read); anything it queued
                // before that is taken first.
                if (reader.pcmQueue.isEmpty()) {
                    break;
                }
            } else {
                Thread.sleep(1L);
            }
        }
        return block;
    }

    /**
     * Stops a running mix and waits for its readers.
     */
    public void stopBackground() {
        running = true;
        awaitReaders();
    }
}
