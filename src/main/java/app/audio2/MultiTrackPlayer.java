/*
 * Plays several decoded tracks together through one AudioTrack, reading each track's PCM from a
 * chain of numbered temp chunk files written by per-track readers. mix submits the readers of
 * unmuted tracks, makes sure an AudioTrack exists, sets up per-track chunk counters, then runs
 * decodeAll on the calling thread. decodeAll loops over the tracks, takes 512 bytes from each into
 * a row, mixes the rows and hands the result to writeAudio until the position passes durationUs or
 * stopPlayback sets running. mix's finally block closes the streams, deletes the chunk files and
 * releases the AudioTrack, so the next mix builds a new one.
 */
package app.audio2;

import android.content.Context;
import android.media.AudioTrack;

import androidx.annotation.Nullable;

import app.core.AppUtils;
import app.mix.MixListener;
import app.storage.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

public final class MultiTrackPlayer extends AudioMixer {

    ///////////////////////////////////////////////////////////////////////////
    //                      Constants And Variables
    ///////////////////////////////////////////////////////////////////////////

    public int[] chunkCounts;
    /**
     * Index of the temp chunk file decodeAll is reading for each track; it only moves forward when
     * the reader's queue reports the next index.
     */
    public int[] chunkIndexes;
    public boolean[] chunkFinished;
    /**
     * Created lazily by mix and released and nulled in mix's finally block.
     */
    public AudioTrack audioTrack;

    ///////////////////////////////////////////////////////////////////////////
    //                        Streaming Audio Track 2
    ///////////////////////////////////////////////////////////////////////////

    public MultiTrackPlayer(Context context) {
        super(context);
        audioTrack = null;
    }

    @Override
    public void mix(final MixListener listener) {
        // The listener is stored even when nothing will be mixed; onComplete is called only after
        // decodeAll returns without an IOException.
        this.listener = listener;
        if (!mixing) {
            return;
        }

        futures.clear();
        for (int i = 0; i < extractors.length; i++) {
            if (!muted[i]) {
                // Only readers of unmuted tracks whose offsetUs is at most 3,000,000 are submitted
                // here, and their futures are kept in futures.
                if (activeTracks[i].offsetUs <= 3000000L) {

                    scheduled[i] = true;
                    futures.add(executor.submit(readers[i]));
                }
            }
        }

        if (audioTrack == null) {
            audioTrack = AppUtils.createAudioTrack();
        }

        if (audioTrack.getPlayState() != 0) {
            audioTrack.play();
        }

        // With no files nothing is decoded, but mixing is still cleared at the end.
        if (this.files.length >= 1) {
            chunkCounts = new int[this.extractors.length];
            chunkIndexes = new int[this.extractors.length];
            chunkFinished = new boolean[this.extractors.length];
            streams = new FileInputStream[extractors.length];
            try {
                for (int i = 0; i < chunkCounts.length; i++) {
                    if (!muted[i]) {
                        // chunkCounts comes from the reader's maxFiles and limits how far
                        // decodeAll may switch to following chunk files.
                        chunkCounts[i] = readers[i].maxFiles;
                        chunkIndexes[i] = 0;
                        chunkFinished[i] = false;
                    }
                }

                // Blocks until the timeline end or stopPlayback; an IOException skips onComplete
                // but still runs the cleanup below.
                decodeAll(null); // throws

                listener.onComplete("", null);

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {

                try {
                    for (int i = 0; i < extractors.length; i++) {
                        if (!muted[i]) {
                            if (streams[i] != null) {
                                streams[i].close();
                            }

                            // Deletes chunk files 0 through chunkCounts[i] inclusive, so a count
                            // of 3 removes four files, including any not yet deleted when decoding
                            // stopped early.
                            for (int k = 0; k < chunkCounts[i] + 1; k++) {
                                File f = FileUtils.createTempFile(i, k);
                                FileUtils.deleteFile(f);
                            }

                            FileUtils.deleteFile(files[i]);
                        }
                    }

                    // Pause and flush drop any queued audio before release; the field is nulled so
                    // the next mix builds a fresh track.
                    if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
                        if (audioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                            audioTrack.pause();
                            audioTrack.flush();
                        }
                        audioTrack.release();
                        audioTrack = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Cleared even when decoding failed, so a later mix call returns at once until mixing is
        // set again.
        mixing = false;
    }

    @Override
    public void createReader(int i, boolean priority) {
        // A missing or deleted file for this track is replaced by the chunk-0 temp file before the
        // base class builds the reader.
        if (files[i] == null || files[i] != null && !files[i].exists()) {
            files[i] = FileUtils.createTempFile(i, 0);
        }
        super.createReader(i, priority);
    }

    public void decodeAll(@Nullable AacEncoder encoder) throws IOException {
        byte[][] samples = new byte[extractors.length][];
        boolean[] doneReading = new boolean[extractors.length];
        final byte[] buff = new byte[512];

        // positionUs counts bytes mixed so far, and currentUs starts at bufferedUs, which play
        // sets to the requested start position.
        positionUs = 0;
        currentUs = bufferedUs;

        byte[] allChannels;
        boolean[] start = new boolean[extractors.length];
        for (int i = 0; i < extractors.length; i++) {
            if (!muted[i]) {
                File f = files[i];
                start[i] = true;
                streams[i] = new FileInputStream(f);
            }
        }

        // running is the stop flag here: the loop goes on until stopPlayback sets it true or the
        // mixed position passes durationUs.
        while (!running) {
            for (int i = 0; i < extractors.length; i++) {
                if (!doneReading[i]) {
                    boolean acceptable;
                    if (!muted[i]) {
                        // A track gives data this pass only if it is unmuted, not held by
                        // scheduleTrack, and either cancelled or its reader has written more than
                        // CHUNK_BYTES; otherwise it adds 512 bytes of silence.
                        if (scheduleTrack(i)) {
                            acceptable = false;
                        } else {
                            if (!cancelled[i]) {
                                // trackOffsets is read while holding this object's monitor.
                                synchronized (this) {
                                    acceptable = trackOffsets[i] > CHUNK_BYTES;
                                }
                            } else {
                                acceptable = true;
                            }
                        }

                    } else {
                        acceptable = false;
                    }

                    if (acceptable) {
                        int sampleRead = streams[i].read(buff);

                        // On a track's first read the reader's queue entry for chunk 0 is
                        // consumed, so the chunk switch below finds index 1 at the head.
                        if (start[i]) {
                            Integer peek = readers[i].fileIndexQueue.peek();
                            if (peek != null && peek == 0) {
                                readers[i].fileIndexQueue.remove();
                                start[i] = false;
                            }
                        }

                        boolean hasMoreSamples = !doneReading[i] && sampleRead != -1;
                        if (hasMoreSamples) {
                            // Copies only the bytes read and pads to 512 with zeros; for example,
                            // 300 bytes read give 300 data bytes followed by 212 zeros.
                            samples[i] = Arrays.copyOf(Arrays.copyOf(buff, sampleRead), 512);
                        }

                        // A short read or end of file while chunks remain means the current chunk
                        // is used up: the next chunk is opened, the rest of this row is filled
                        // from it, and the previous chunk file is deleted.
                        if (!doneReading[i] && chunkIndexes[i] < chunkCounts[i] && (sampleRead == -1 || sampleRead < 512)) {

                            if (sampleRead == -1) {
                                sampleRead = 0;
                            }
                            streams[i].close();

                            // wait until the reader has queued the next chunk or stopped
                            int s = readers[i].fileIndexQueue.size();
                            // Busy-waits, without sleeping, until the reader queues a chunk index
                            // or stops running.
                            while (s < 1 && readers[i].running) {
                                s = readers[i].fileIndexQueue.size();
                            }

                            Integer peek = readers[i].fileIndexQueue.peek();
                            if (peek != null && chunkIndexes[i] > peek) {
                                throw new StackOverflowError();
                            }

                            // The index advances only when the queue head is exactly the next
                            // chunk; that entry is removed so it is not counted again.
                            if (peek != null && chunkIndexes[i] + 1 == peek) {
                                readers[i].fileIndexQueue.remove();
                                chunkIndexes[i] += 1;
                            }

                            File next = FileUtils.createTempFile(i, chunkIndexes[i]);
                            streams[i] = new FileInputStream(next);
                            FileInputStream b = streams[i];

                            if (samples[i] != null) {
                                // Fills the rest of the 512-byte row from the new chunk: after a
                                // 300-byte read, 212 bytes are read and copied to positions 300 to
                                // 511; after end of file sampleRead is 0, so the whole row is
                                // refilled.
                                if (sampleRead < samples[i].length) {
                                    int eol = samples[i].length - sampleRead;
                                    byte[] r = new byte[eol];
                                    if (!(b.read(r) == -1)) {
                                        byte[] src = r;
                                        byte[] dst = samples[i];
                                        int dstPos = sampleRead;
                                        int len = eol;
                                        System.arraycopy(src, 0, dst, dstPos, len);
                                    }
                                }
                            }

                            // With the next chunk open, the file one index back is no longer
                            // needed and is removed.
                            FileUtils.deleteFile(
                                    FileUtils.createTempFile(
                                            i,
                                            chunkIndexes[i] - 1));

                            hasMoreSamples = true;
                        }

                        // The track is finished when nothing more was read and no chunk switch
                        // happened; its current chunk file is deleted and it gives silence from
                        // then on.
                        if (!hasMoreSamples || samples[i] == null) {
                            FileUtils.deleteFile(FileUtils.createTempFile(i, chunkIndexes[i]));

                            doneReading[i] = true;
                            samples[i] = new byte[512];
                        }

                    } else {
                        samples[i] = new byte[512];
                    }
                } else {
                    samples[i] = new byte[512];
                }
            }
            // Each pass advances by one 512-byte buffer; bytesToNanos turns the byte count into
            // nanoseconds, and dividing by 1000 gives microseconds added to the start offset.
            positionUs += 512;
            currentUs = bufferedUs + ((AppUtils.bytesToNanos(positionUs) / 1000L));

            // clone copies only the outer array, so mixBuffers sees the same row arrays as
            // samples.
            allChannels = mixBuffers(samples.clone());

            // The buffer that crosses durationUs is passed with stopped set, which stops the track
            // instead of writing it.
            boolean last = currentUs > durationUs;
            if (last) {
                writeAudio(allChannels, true);
                break;
            } else {
                writeAudio(allChannels, false);
            }
        }
    }

    public void writeAudio(byte[] audioSamples, boolean stopped) {
        // When stopping with a track present, the track is stopped and this buffer is dropped;
        // otherwise the buffer is written only while the track is in PLAYSTATE_PLAYING and dropped
        // in any other state.
        if (stopped) {
            if (audioTrack != null) {
                audioTrack.stop();
                return;
            }
        }

        byte[] removed = audioSamples.clone();
        if (audioTrack != null) {
            if (audioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
                audioTrack.write(removed, 0, removed.length);
            }
        }
    }

    public void stopPlayback() {
        // Setting running ends the decodeAll loop on its next pass; awaitReaders on the base class
        // is called afterwards.
        running = true;
        awaitReaders();
    }
}
