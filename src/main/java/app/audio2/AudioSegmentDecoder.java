/*
 * Decodes the audio track of a MediaExtractor into 16-bit stereo PCM for one segment of a larger
 * timeline, looping or trimming the clip, fading its edges and changing tempo and sample rate
 * through two TimeStretcher instances. prepareTrack must run first: it picks the track and
 * computes the clip window, loop layout, pre-roll and running flag that run() then uses. run()
 * seeks, optionally writes leading silence, then alternates feedInput and drainOutput until output
 * ends, and drainOutput converts each decoded buffer and passes it to writeChunk. writeChunk
 * either pushes bytes into the bounded pcmQueue or writes files rotated every 60 seconds of output
 * time, publishing each finished file index through fileIndexQueue. segmentFinished and
 * segmentBytes are arrays shared with the caller and indexed by segmentIndex.
 */
package app.audio2;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.core.AppUtils;
import app.storage.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runs on its own thread; clearing running from another thread makes the loops in run, writeChunk
 * and finishOutput stop.
 */
public final class AudioSegmentDecoder implements Runnable {

    /**
     * Volatile so that a value set from another thread is seen inside the spin loops; prepareTrack
     * sets it from segmentFinished and the finally block of run clears it.
     */
    public volatile boolean running = false;
    public final MediaExtractor extractor;
    public MediaFormat format;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Holds at most one published split-file index: both adds happen only when it is empty, and
     * the writer waits until a consumer removes the entry before going on.
     */
    public LinkedBlockingQueue<Integer> fileIndexQueue = new LinkedBlockingQueue<>();
    /**
     * Bounded to 96768 bytes; writeChunk retries each offer while it is full, so decoding only
     * advances as fast as a consumer drains it.
     */
    public ArrayBlockingQueue<Byte> pcmQueue = new ArrayBlockingQueue<>(96768);
    /**
     * Shared with the caller; markFinished sets this instance's slot, and a set slot makes
     * prepareTrack leave running false.
     */
    public final boolean[] segmentFinished;
    /**
     * Byte count per segment; queue mode adds one per byte under a lock on the array, split mode
     * adds whole chunk lengths.
     */
    public final long[] segmentBytes;
    public final long endUs;
    public final File outputFile;
    /**
     * Lazily allocated by getScratchBuffer and reused by every copy step and by drainStretcher, so
     * its contents only last until the next user clears it.
     */
    public ByteBuffer scratchBuffer = null;
    /**
     * reachedEnd marks that a trimmed clip passed clipEndUs, which the next drainOutput call
     * handles like end of stream; trimmed is true when a start or end point was given.
     */
    public boolean inputEnded, outputEnded, reachedEnd, trimmed = false;
    public boolean needsPreRoll = false;
    /**
     * Length of leading silence in microseconds, set by computePreRoll and consumed by
     * readPreRoll.
     */
    public long stopTimeUs;
    /**
     * startUs, clipEndUs and loopLengthUs are divided by speed in prepareTrack, so they are on the
     * output timeline; loopOffsetUs is where playback starts inside one loop.
     */
    public long segmentStartUs, startUs, clipEndUs, loopOffsetUs, loopLengthUs;
    public int channelCount = 0;
    public FileOutputStream outputStream;
    /**
     * With the defaults (repeatCount 1, loopStartUs 0) everything plays; otherwise loops 0 to
     * repeatCount - 1 play in full and loop repeatCount stops at loopStartUs. loopIndex is the
     * current loop, incremented at each end of stream.
     */
    public int repeatCount = 1;
    public int loopIndex = 0;
    public long loopStartUs = 0;
    public final long fadeUs;
    /**
     * tempoStretcher applies speed; sampleRateStretcher is created in run only when the track is
     * not at 44100 Hz.
     */
    public TimeStretcher tempoStretcher, sampleRateStretcher;
    public final boolean fadeIn, fadeOut, splitOutput, repeat;
    /**
     * maxFiles caps the number of split files and is computed in prepareTrack; splitFileIndex
     * numbers the file currently being written.
     */
    public int maxFiles, splitFileIndex = 0;
    public float speed = 1;
    /**
     * Duration of pre-roll silence already written, used as the base of absolutePtsUs when
     * segmentStartUs is positive.
     */
    public long latestReadUs;
    public boolean splitLimitReached = false;
    public final int segmentIndex;
    public long positionUs;
    public final boolean reverse;

    /**
     * Stores the timing and mode settings; the media work happens later in prepareTrack and run.
     * Only the tempo stretcher is made here, primed with speed.
     */
    public AudioSegmentDecoder(MediaExtractor extractor, File outputFile,
                               int segmentIndex, long endUs, boolean reverse,
                               long clipStartUs, long clipEndUs, long segmentStartUs,
                               long fadeUs, boolean fadeIn, boolean fadeOut,
                               float speed, boolean[] segmentFinished,
                               long[] segmentBytes, long positionUs,
                               boolean repeat, boolean splitOutput) {
        this.extractor = extractor;
        this.outputFile = outputFile;
        this.segmentIndex = segmentIndex;
        this.endUs = endUs;
        this.reverse = reverse;
        this.startUs = clipStartUs;
        this.clipEndUs = clipEndUs;
        this.segmentStartUs = segmentStartUs;
        this.fadeUs = fadeUs;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.segmentFinished = segmentFinished;
        this.positionUs = positionUs;
        this.segmentBytes = segmentBytes;
        this.splitOutput = splitOutput;
        this.repeat = repeat;
        this.speed = speed;
        tempoStretcher = new TimeStretcher();
        tempoStretcher.speed = speed;
    }

    /**
     * Turns the timeline position positionUs into loopOffsetUs, the start point inside the loop,
     * or marks the segment finished when the position lies past what this segment covers. A
     * position before segmentStartUs leaves loopOffsetUs as it was. Reverse example:
     * segmentStartUs 10 s, loopLengthUs 4 s and positionUs 19 s mean two whole loops have passed,
     * so repeatCount drops by 2 and loopOffsetUs becomes 1 s.
     */
    public final void computeLoopPosition() {
        if (positionUs >= endUs) {
            markFinished();
            return;
        }

        if (repeat) {
            loopOffsetUs = positionUs - segmentStartUs;

            if (loopOffsetUs >= loopLengthUs) {
                markFinished();
                return;
            }
            // A position before the segment start gives a negative offset; clamping starts
            // playback from the top of the clip.
            if (loopOffsetUs <= 0) {
                loopOffsetUs = 0;
            }
            return;
        }

        // The position falls inside the first loop, so the offset is simply its distance from the
        // segment start.
        if (segmentStartUs <= positionUs &&
                segmentStartUs + loopLengthUs > positionUs &&
                positionUs - segmentStartUs < loopLengthUs) {

            loopOffsetUs = (positionUs - segmentStartUs) % loopLengthUs;
            return;
        }

        // The position lies beyond the first loop: only reverse mode keeps playing, skipping the
        // loops already passed.
        if (segmentStartUs <= positionUs &&
                segmentStartUs + loopLengthUs <= positionUs) {

            if (!reverse) {
                markFinished();
                return;
            }
            repeatCount -= (int) ((positionUs - segmentStartUs) / loopLengthUs);
            loopOffsetUs = (positionUs - segmentStartUs) % loopLengthUs;
        }
    }

    /**
     * Takes at most one output buffer from the codec without waiting and returns true when the
     * caller should call again at once, false when nothing is ready or draining must stop. A
     * decoded buffer is copied, released, faded, mixed to stereo, resampled and tempo-changed,
     * then handed to writeChunk, whose result is returned.
     */
    public final boolean drainOutput() throws IOException {

        if (outputEnded || !running) return false;

        int outIndex = codec.dequeueOutputBuffer(bufferInfo, 0);
        if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED ||
                outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) return true;

        if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) return false;


        // End of stream, or a trimmed clip already past clipEndUs, finishes one loop. Output ends
        // on a plain single pass or, without repeat, once loopIndex exceeds repeatCount; otherwise
        // the extractor seeks back to startUs multiplied by speed to get media time, and the codec
        // is flushed to decode the next loop.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0 || reachedEnd && trimmed) {
            ++loopIndex;
            if (repeatCount == 1 && loopStartUs == 0 || !repeat && loopIndex > repeatCount) {
                outputEnded = true;
            }
            else {
                extractor.seekTo((long) (startUs * speed), MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                codec.flush();
                inputEnded = false;
                outputEnded = false;
                reachedEnd = false;
            }
            return false;
        }

        ByteBuffer outBuf;
        // The copy needs bufferInfo.size to fit the 40960-byte scratch buffer, or limit() throws
        // IllegalArgumentException. An empty buffer yields null and is used only for its
        // timestamp.
        if (bufferInfo.size > 0) {
            ByteBuffer codecBuf = codec.getOutputBuffer(outIndex);
            // copy into the scratch buffer before the codec buffer is released
            int outBufSize = bufferInfo.size;
            outBuf = getScratchBuffer();
            ((Buffer) outBuf).position(0);
            ((Buffer) outBuf).limit(outBufSize);
            outBuf.put(codecBuf);
            ((Buffer) outBuf).rewind();
        } else {
            outBuf = null;
        }
        codec.releaseOutputBuffer(outIndex, false);
        // Dividing by speed puts the timestamp on the same scaled timeline as startUs and
        // clipEndUs; at speed 2 a media time of 6 s becomes 3 s.
        bufferInfo.presentationTimeUs /= speed;

        // Plays the buffer unless this is the last, partial loop and its timestamp has reached
        // loopStartUs, in which case output ends. Example: a 10 s segment with a 4 s loop gives
        // repeatCount 2 and loopStartUs startUs + 2 s, so loops 0 and 1 play fully and loop 2
        // stops after 2 s.
        if (repeatCount == 1 && loopStartUs == 0 || loopIndex != repeatCount || bufferInfo.presentationTimeUs < loopStartUs) {
            // Past the trim end the buffer is dropped, and the flag makes the next call restart or
            // end the loop.
            if (trimmed && bufferInfo.presentationTimeUs > clipEndUs) {
                reachedEnd = true;
                return true;
            }

            if (outBuf == null) return true;


            // absolutePtsUs places the chunk on this segment's output timeline, shifted by any
            // pre-roll silence, and only drives the split-file checks. Forward example without
            // pre-roll: startUs 2 s, loopOffsetUs 1 s and timestamp 5 s give 2 s.
            long absolutePtsUs;
            if (reverse) {
                long offsetWithin = (bufferInfo.presentationTimeUs - startUs) - loopOffsetUs;
                // Without a segment offset, reverse mode adds one loop length per completed loop
                // so later loops keep increasing the time.
                absolutePtsUs = segmentStartUs > 0 ?
                        offsetWithin +
                                latestReadUs :
                        offsetWithin +
                                (long) (loopIndex) * loopLengthUs;
            }
            else {
                long offsetWithin = bufferInfo.presentationTimeUs - loopOffsetUs - startUs;
                absolutePtsUs = segmentStartUs > 0 ?
                        offsetWithin +
                                latestReadUs :
                        offsetWithin;
            }
            // Once split output is past endUs and one more file would exceed maxFiles, output
            // stops.
            if (splitOutput && absolutePtsUs > endUs && splitFileIndex + 1 > maxFiles) {
                outputEnded = true;
                splitLimitReached = true;
                return false;
            }

            byte[] pcmChunk = new byte[outBuf.limit() - outBuf.position()];
            ((Buffer) outBuf).rewind();
            outBuf.get(pcmChunk);

            pcmChunk = pcmChunk.clone();

            // The gain comes from the chunk's start time, so the whole chunk gets one gain;
            // fade-in measures from startUs, fade-out to clipEndUs, and fade-in wins when both
            // apply. This runs before the channel mix, so samples are still in the source layout.
            if (fadeIn && bufferInfo.presentationTimeUs - startUs <= fadeUs) {
                applyFade(pcmChunk, bufferInfo.presentationTimeUs - startUs, fadeUs);
            }
            else if (fadeOut && clipEndUs - bufferInfo.presentationTimeUs <= fadeUs) {
                applyFade(pcmChunk, clipEndUs - bufferInfo.presentationTimeUs, fadeUs);
            }

            if (channelCount != 2) {
                // convert the chunk to 16-bit stereo
                pcmChunk = pcmChunk.clone();

                // Mono: each two-byte sample is written twice, doubling the length; byte offset s
                // in the input lands at 2s and 2s + 2 in the output.
                if (channelCount == 1) {
                    byte[] temp = new byte[pcmChunk.length * 2];
                    for (int sample = 0; sample < pcmChunk.length; sample += 2) {
                        temp[sample * 2] = pcmChunk[sample];
                        temp[sample * 2 + 1] = pcmChunk[sample + 1];
                        temp[sample * 2 + 2] = pcmChunk[sample];
                        temp[sample * 2 + 3] = pcmChunk[sample + 1];
                    }
                    pcmChunk = temp;
                } else {
                    // For 3 to 6 channels each frame of 2 * channelCount bytes becomes one 4-byte
                    // stereo frame; a 6-channel chunk of 1200 bytes has 100 frames and yields 400
                    // bytes. Any other count matches no case and leaves temp all zero.
                    final int bytesPerFrame = 2 * channelCount;
                    final int samplePerFrame = pcmChunk.length / bytesPerFrame;
                    final byte[] temp = new byte[2 * 2 * samplePerFrame];
                    // The per-channel arrays are static fields of AppUtils, so the lock on
                    // AppUtils.class keeps another decoder thread from replacing them mid-mix.
                    // Each decodeLittleEndianShorts call gets one channel's byte offset in the
                    // frame, the frame stride and the frame count.
                    synchronized (AppUtils.class) {
                    switch (channelCount) {
                        case 3:
                            AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 0, bytesPerFrame, samplePerFrame);
                            AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 2, bytesPerFrame, samplePerFrame);
                            AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 4, bytesPerFrame, samplePerFrame);
                            for (int sampleIndex = 0; sampleIndex < samplePerFrame; sampleIndex++) {
                                // Three channels: the third is added to both sides at 0.7071. The
                                // int sum is stored as its low 16 bits, little-endian, without
                                // clamping.
                                int left = (int) (AppUtils.levelTable[sampleIndex] + AppUtils.profileTable[sampleIndex] * 0.7071f);
                                int right = (int) (AppUtils.tierTable[sampleIndex] + AppUtils.profileTable[sampleIndex] * 0.7071f);
                                temp[sampleIndex * 4] = (byte) (left & 255);
                                temp[sampleIndex * 4 + 1] = (byte) ((left & 65280) >> 8);
                                temp[sampleIndex * 4 + 2] = (byte) (right & 255);
                                temp[sampleIndex * 4 + 3] = (byte) ((right & 65280) >> 8);
                            }
                            break;
                        case 4:
                            AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 0, bytesPerFrame, samplePerFrame);
                            AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 2, bytesPerFrame, samplePerFrame);
                            AppUtils.profileLevels = null;
                            AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(pcmChunk, 4, bytesPerFrame, samplePerFrame);
                            AppUtils.compatFlags = null;
                            AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(pcmChunk, 6, bytesPerFrame, samplePerFrame);

                            for (int sampleIndex = 0; sampleIndex < samplePerFrame; sampleIndex++) {
                                // Four channels: left averages channels 0 and 2, right averages
                                // channels 1 and 3.
                                int left = (int) ((AppUtils.levelTable[sampleIndex] + AppUtils.profileLevels[sampleIndex]) * 0.5f);
                                int right = (int) ((AppUtils.tierTable[sampleIndex] + AppUtils.compatFlags[sampleIndex]) * 0.5f);
                                temp[sampleIndex * 4] = (byte) (left & 255);
                                temp[sampleIndex * 4 + 1] = (byte) ((left & 65280) >> 8);
                                temp[sampleIndex * 4 + 2] = (byte) (right & 255);
                                temp[sampleIndex * 4 + 3] = (byte) ((right & 65280) >> 8);
                            }
                            break;
                        case 5:
                            AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 0, bytesPerFrame, samplePerFrame);
                            AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 2, bytesPerFrame, samplePerFrame);
                            AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 4, bytesPerFrame, samplePerFrame);
                            AppUtils.profileLevels = null;
                            AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(pcmChunk, 6, bytesPerFrame, samplePerFrame);
                            AppUtils.compatFlags = null;
                            AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(pcmChunk, 8, bytesPerFrame, samplePerFrame);

                            for (int sampleIndex = 0; sampleIndex < samplePerFrame; sampleIndex++) {
                                // Five channels: channel 2 goes to both sides, channel 3 to the
                                // left and channel 4 to the right, each at 0.7071, added to
                                // channels 0 and 1.
                                int left = (int) ((AppUtils.profileTable[sampleIndex] + AppUtils.profileLevels[sampleIndex]) * 0.7071f + AppUtils.levelTable[sampleIndex]);
                                int right = (int) ((AppUtils.profileTable[sampleIndex] + AppUtils.compatFlags[sampleIndex]) * 0.7071f + AppUtils.tierTable[sampleIndex]);
                                temp[sampleIndex * 4] = (byte) (left & 255);
                                temp[sampleIndex * 4 + 1] = (byte) ((left & 65280) >> 8);
                                temp[sampleIndex * 4 + 2] = (byte) (right & 255);
                                temp[sampleIndex * 4 + 3] = (byte) ((right & 65280) >> 8);
                            }
                            break;
                        case 6:
                            AppUtils.levelTable = null;
                            AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 0, bytesPerFrame, samplePerFrame);
                            AppUtils.tierTable = null;
                            AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 2, bytesPerFrame, samplePerFrame);
                            AppUtils.profileTable = null;
                            AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(pcmChunk, 4, bytesPerFrame, samplePerFrame);
                            AppUtils.profileLevels = null;
                            // Six channels: the channel at byte offset 6 is never read; the rest
                            // mix as in the five-channel case, with offsets 8 and 10 as the side
                            // channels.
                            AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(pcmChunk, 8, bytesPerFrame, samplePerFrame);
                            AppUtils.compatFlags = null;
                            AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(pcmChunk, 10, bytesPerFrame, samplePerFrame);

                            for (int sampleIndex = 0; sampleIndex < samplePerFrame; sampleIndex++) {
                                int left = (int) ((AppUtils.profileTable[sampleIndex] + AppUtils.profileLevels[sampleIndex]) * 0.7071f + AppUtils.levelTable[sampleIndex]);
                                int right = (int) ((AppUtils.profileTable[sampleIndex] + AppUtils.compatFlags[sampleIndex]) * 0.7071f + AppUtils.tierTable[sampleIndex]);
                                temp[sampleIndex * 4] = (byte) (left & 255);
                                temp[sampleIndex * 4 + 1] = (byte) ((left & 65280) >> 8);
                                temp[sampleIndex * 4 + 2] = (byte) (right & 255);
                                temp[sampleIndex * 4 + 3] = (byte) ((right & 65280) >> 8);
                            }
                            break;
                    }
                    }
                    pcmChunk = temp;
                }
            }

            pcmChunk = pcmChunk.clone();

            // Resampling: the stereo bytes are read as shorts through the native-order scratch
            // buffer, fed to the stretcher as frames (shorts / 2), and all output it holds is
            // drained back into pcmChunk.
            if (sampleRateStretcher != null) {
                int length = pcmChunk.length;
                ByteBuffer shortBytes = getScratchBuffer();
                ((Buffer) shortBytes).position(0);
                ((Buffer) shortBytes).limit(length);
                shortBytes.put(pcmChunk);
                ((Buffer) shortBytes).rewind();
                int numOfShorts = length / 2;
                short[] shorts = new short[numOfShorts];
                shortBytes.asShortBuffer().get(shorts);
                sampleRateStretcher.writeSamples(shorts, numOfShorts / 2);
                pcmChunk = drainStretcher(sampleRateStretcher, sampleRateStretcher.outputCount);
            }

            // The tempo change runs only when speed differs from 1 by more than 0.001, on the
            // already resampled data, by the same copy route.
            if (Math.abs(speed - 1f) > .001) {
                if (scratchBuffer == null) {
                    scratchBuffer = getScratchBuffer();
                }
                ((Buffer) scratchBuffer).clear();
                ((Buffer) scratchBuffer).limit(pcmChunk.length);

                scratchBuffer.put(pcmChunk);
                ((Buffer) scratchBuffer).rewind();
                int numOfShorts = pcmChunk.length / 2;
                short[] shorts = new short[numOfShorts];
                scratchBuffer.asShortBuffer().get(shorts);
                tempoStretcher.writeSamples(shorts, (shorts.length / 2));
                pcmChunk = drainStretcher(tempoStretcher, tempoStretcher.outputCount);
            }

            // In queue mode a false result means running was cleared, which ends the drain loop in
            // run.
            return writeChunk(pcmChunk, absolutePtsUs);
        }
        else {
            outputEnded = true;
            return true;
        }
    }

    /**
     * Queues one compressed sample without waiting and returns true whenever a buffer was queued,
     * the end-of-stream marker included, so run calls it until no input buffer is free or input
     * has ended.
     */
    public final boolean feedInput() {
        if (inputEnded) return false;
        int inIndex = codec.dequeueInputBuffer(0);
        if (inIndex < 0) return false;

        ByteBuffer inBuf = codec.getInputBuffer(inIndex);
        int size = extractor.readSampleData(inBuf, 0);

        // A negative read size means the extractor has no more samples; an empty buffer flagged
        // end of stream lets the codec emit its remaining output.
        if (size < 0) {
            inputEnded = true;
            codec.queueInputBuffer(inIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            long pts = extractor.getSampleTime();
            codec.queueInputBuffer(inIndex, 0, size, pts, 0);
            extractor.advance();
        }
        return true;
    }

    /**
     * Scales every 16-bit little-endian sample by the square of delta / fadeUs for a curved ramp;
     * fadeUs 2 s and delta 0.5 s give gain 0.25 and a factor of 0.0625. The compound assignment
     * narrows the product back to short.
     */
    public final void applyFade(byte[] pcmChunk, long delta, long fadeUs) {
        float gain = delta * 1f / fadeUs;

        for (int i = 0; i < pcmChunk.length / 2; i++) {
            short sample = (short) ((pcmChunk[i * 2 + 1] << 8) | (pcmChunk[i * 2] & 0xFF));

            sample *= gain * gain;

            pcmChunk[i * 2] = (byte) (sample & 0xFF);
            pcmChunk[i * 2 + 1] = (byte) ((sample & 0xFF00) >> 8);
        }
    }

    /**
     * In split mode closes the last file, waits while the previous index is still unclaimed, then
     * publishes the last file's index if still running, or drops pending indices when stopped. In
     * queue mode a stop discards queued bytes, and outputFile is deleted, since only split mode
     * opens a stream on it.
     */
    public final void finishOutput() throws IOException, InterruptedException {
        if (splitOutput && outputStream != null) {
            outputStream.close();
            while (fileIndexQueue.size() == 1 && running) {
                // Sleeps 100 nanoseconds per check while a consumer takes the pending index.
                Thread.sleep(0, 100);
            }
            if (running) {
                synchronized (this) {
                    if (fileIndexQueue.size() < 1) {
                        fileIndexQueue.add(splitFileIndex);
                    }
                }
            }
            else {
                fileIndexQueue.clear();
            }
        } else {
            if (!running) pcmQueue.clear();
            if (outputFile != null) {
                if (outputFile.exists()) {
                    outputFile.delete();
                }
            }
        }
    }


    /**
     * Pushes the tempo stretcher's leftover input through at end of stream and writes it.
     * stopPosition predicts, rounded, the output the real input should yield: inputCount 1000,
     * speed 2, pitch 1, rate 1, nothing pending and outputCount 100 give 600. Silence of 2 *
     * chunkSize frames is appended so the last real frames get processed, and output beyond
     * stopPosition is cut so only the predicted amount is kept.
     */
    public final void flushStretcher() throws IOException {
        if (!running) return;
        int stopPosition = tempoStretcher.outputCount + (int)
                ((tempoStretcher.inputCount / (tempoStretcher.speed / tempoStretcher.pitch) +
                                tempoStretcher.pendingCount)
                        / (tempoStretcher.rate * tempoStretcher.pitch) + 0.5f);
        //pad the input with silence so the remaining samples get processed
        tempoStretcher.ensureInputCapacity(2 * tempoStretcher.chunkSize + tempoStretcher.inputCount);
        // inputBuffer is interleaved, so frame inputCount starts at index inputCount * channels.
        for (int i = 0; i < 2 * tempoStretcher.chunkSize * tempoStretcher.channels; i++) {
            tempoStretcher.inputBuffer[i + tempoStretcher.inputCount * tempoStretcher.channels] = 0;
        }
        tempoStretcher.inputCount += 2 * tempoStretcher.chunkSize;
        tempoStretcher.writeSamples(null, 0);
        if (tempoStretcher.outputCount > stopPosition) {
            tempoStretcher.outputCount = stopPosition;
        }
        // Resetting the counters leaves the stretcher empty for any later use.
        tempoStretcher.inputCount = 0;
        tempoStretcher.delayRemaining = 0;
        tempoStretcher.pendingCount = 0;


        int numOfShorts = tempoStretcher.outputCount;
        if (numOfShorts > 0) {
            byte[] pcmChunk = drainStretcher(tempoStretcher, numOfShorts);
            // Timestamp 0 never passes the split threshold, so this final write cannot open a new
            // file.
            writeChunk(pcmChunk, 0);
        }
    }

    /**
     * Returns the single 40960-byte direct buffer in native byte order, allocated on first use and
     * cleared on every call, so a caller must finish with its data before the next call.
     */
    public final ByteBuffer getScratchBuffer() {
        if (scratchBuffer == null) {
            scratchBuffer = ByteBuffer.allocateDirect(40 * 1024).order(ByteOrder.nativeOrder());
        }
        ((Buffer) scratchBuffer).clear();
        return scratchBuffer;
    }

    /**
     * Sets needsPreRoll when playback starts before the segment, and stopTimeUs to the gap minus
     * 0.25 s, floored at zero. Example: segmentStartUs 10 s and positionUs 4 s give 5.75 s of
     * silence; a gap of 0.1 s gives 0.
     */
    public final boolean computePreRoll() {
        if (needsPreRoll = positionUs < segmentStartUs) {
            stopTimeUs = (segmentStartUs - positionUs) - 250000; //0.25 secs
        } else {
            stopTimeUs = 0;
        }
        stopTimeUs = stopTimeUs >= 0 ? stopTimeUs : 0;
        return needsPreRoll;
    }

    /**
     * Queue mode offers the chunk byte by byte into pcmQueue, spinning on a full queue, and
     * returns running so a stop ends the caller's loop; split mode writes to the current file and
     * returns true.
     */
    public final boolean writeChunk(byte[] pcmChunk, long absolutePtsUs) throws IOException {
        if (!splitOutput) {
            for (int i = 0; i < pcmChunk.length && running; i++) {
                boolean offered;
                do {
                    offered = pcmQueue.offer(pcmChunk[i]);
                } while (running && !offered);
                // segmentBytes is shared, so each increment takes the array's lock.
                synchronized (segmentBytes) {
                    segmentBytes[segmentIndex]++;
                }
            }
            return running;
        } else {
            outputStream.write(pcmChunk);
            segmentBytes[segmentIndex] += pcmChunk.length;
            //split output into 60 second files
            int maxFileUsFilled = 60;
            // Rotates once absolutePtsUs passes the end of the current 60 s file: with
            // splitFileIndex 0, a chunk at 60.02 s opens file 1 through FileUtils.createTempFile
            // and publishes index 0.
            if (absolutePtsUs > (splitFileIndex + 1) * maxFileUsFilled * 1000000L && !splitLimitReached) {
                FileOutputStream oldStream = outputStream;
                ++splitFileIndex;
                oldStream.close();
                File temp = FileUtils.createTempFile(segmentIndex, splitFileIndex);
                FileOutputStream newStream = new FileOutputStream(temp);

                // Same guarded add as in finishOutput, on the same lock, so an index is only added
                // when none is pending.
                synchronized (this) {
                    if (fileIndexQueue.size() < 1) {
                        fileIndexQueue.add(splitFileIndex - 1);
                    }
                }

                outputStream = newStream;

                //wait for the first file index to be picked up before adding the second one.
                while (fileIndexQueue.size() == 1 && running) {
                }
            }
        }

        return true;
    }

    /**
     * Writes zero-filled 4096-byte chunks until their total duration, from AppUtils.bytesToNanos,
     * exceeds stopTimeUs; at least one chunk is written even when stopTimeUs is 0. latestReadUs
     * ends as the silence written, which drainOutput adds to absolutePtsUs. Returns false if
     * writeChunk reports a stop, and clearing needsPreRoll makes run skip this call afterwards.
     */
    public final boolean readPreRoll() throws IOException {
        int pcmChunkSize = 4096;
        long length = 0;

        byte[] pcmChunk = new byte[pcmChunkSize];
        long durationUs = 0;
        latestReadUs = 0;
        boolean completed = true;

        while (durationUs <= stopTimeUs) {
            //pad with silence until the segment's start time is reached.
            length += pcmChunkSize;

            durationUs = AppUtils.bytesToNanos(length) / 1000;
            latestReadUs = durationUs;

            if (!writeChunk(pcmChunk, durationUs)) {
                completed = false;
                break;
            }
        }
        needsPreRoll = false;
        return completed;
    }

    /**
     * The result is always 4 * numOfShorts bytes, and any part not filled from the stretcher stays
     * zero. Example: outputCount 300 and numOfShorts 200 leave outputCount 100 for the next call
     * and return 800 bytes. scratchBuffer is used directly, so getScratchBuffer must have run
     * before, and the result must fit in 40960 bytes.
     */
    public final byte[] drainStretcher(TimeStretcher stretcher, int numOfShorts) {
        // takes up to numOfShorts frames from the stretcher's output and keeps the rest for later
        if (numOfShorts == 0) {
            return new byte[0];
        }
        //two channels per frame
        short[] samples = new short[2 * numOfShorts];

        if (stretcher.outputCount != 0) {
            int availShorts;
            int availUnderShorts = 0;
            if (stretcher.outputCount > numOfShorts) {
                availShorts = numOfShorts;
                availUnderShorts = stretcher.outputCount - numOfShorts;
            } else {
                availShorts = stretcher.outputCount;
            }

            stretcher.copySamples(samples, 0, stretcher.outputBuffer, 0, availShorts);

            //move the remaining samples to the front of the output buffer
            stretcher.copySamples(stretcher.outputBuffer, 0, stretcher.outputBuffer, availShorts, availUnderShorts);

            stretcher.outputCount = availUnderShorts;
        }

        ((Buffer) scratchBuffer).clear();
        ((Buffer) scratchBuffer).limit(samples.length * 2);
        scratchBuffer.asShortBuffer().put(samples);
        ((Buffer) scratchBuffer).rewind();
        byte[] toBytes = new byte[scratchBuffer.remaining()];
        scratchBuffer.get(toBytes);
        return toBytes;
    }

    /**
     * Must run before run(): selects the first track whose MIME type starts with audio/, reads
     * channel count and duration, resolves the clip window and loop layout, and sets running from
     * segmentFinished. With no audio track it releases the extractor and returns with format null
     * and running unchanged.
     */
    public final void prepareTrack() {
        format = null;

        for (int index = 0; index < extractor.getTrackCount(); index++) {
            MediaFormat fmt = extractor.getTrackFormat(index);
            String mime = fmt.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio/")) {
                extractor.selectTrack(index);
                format = fmt;
                break;
            }
        }
        //the format can be null if no audio track or stream found.
        if (format == null) {
            extractor.release();
            return;
        }
        channelCount = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT);

        // A segment whose end precedes its start is marked finished, which the final check turns
        // into running false.
        if (endUs < segmentStartUs) {
            markFinished();
        }
        else {
            long durationUs;
            try {
                // Dividing and later multiplying by 1000 truncates the duration to whole
                // milliseconds: 3,456,789 becomes 3,456,000. A NullPointerException here ends the
                // segment.
                durationUs = format.getLong(MediaFormat.KEY_DURATION) / 1000;
            } catch (NullPointerException e) {
                markFinished();
                running = false;
                return;
            }
            durationUs *= 1000;

            // No trim points means the whole track plays at speed-scaled length; 10 s at speed 2
            // gives a 5 s loop.
            if (startUs <= 0 && clipEndUs <= 0) {
                startUs = 0;
                clipEndUs = durationUs;
                trimmed = false;
            }
            else {
                trimmed = true;
            }

            if (!trimmed) {
                loopLengthUs = (long) (durationUs / speed);
            }
            else {
                // Out-of-range trim points fall back to the track edges, and a start after the end
                // resets both; then both are divided by speed. Example: duration 10 s, start 2 s,
                // end 6 s and speed 2 give startUs 1 s, clipEndUs 3 s and loopLengthUs 2 s.
                if (startUs >= durationUs || startUs <= 0) {
                    startUs = 0;
                }
                if (clipEndUs >= durationUs || clipEndUs == 0) {
                    clipEndUs = durationUs;
                }
                else if (startUs > clipEndUs) {
                    startUs = 0;
                    clipEndUs = durationUs;
                }
                clipEndUs = (long) (clipEndUs / speed);
                startUs = (long) (startUs / speed);
                loopLengthUs = clipEndUs - startUs;
            }

            needsPreRoll = false;
            loopIndex = 0;

            if (segmentStartUs > 0) {
                computePreRoll();
            }

            // In reverse mode, or when the segment is shorter than one loop, repeatCount becomes
            // the number of whole loops that fit and loopStartUs the cut point in the last one; a
            // 3 s segment with a 4 s loop gives repeatCount 0 and plays loop 0 only to startUs + 3
            // s.
            if (reverse || (endUs - segmentStartUs) < loopLengthUs) {
                long clipLengthUs = endUs - segmentStartUs;
                repeatCount = (int) ((1.0f * clipLengthUs) / loopLengthUs);
                loopStartUs = startUs + (clipLengthUs % loopLengthUs);
            }
            computeLoopPosition();
            // maxFiles is the remaining time plus 3 s in whole 60 s files; forward with
            // loopLengthUs 125 s and loopOffsetUs 5 s gives 123 s and so 2 files.
            if (splitOutput) {
                long timeToEnd;
                if (reverse) {
                    timeToEnd = endUs + 3 * 1000000L - (segmentStartUs + loopOffsetUs);
                }
                else {
                    timeToEnd = (loopLengthUs) + 3 * 1000000L - loopOffsetUs;
                }
                int maxFileUsFilled = 60;
                maxFiles = (int) (timeToEnd / (maxFileUsFilled * 1000000L));
            }
        }
        if (segmentFinished[segmentIndex]) {
            running = false;
        }
        else {
            running = true;
        }
    }

    /**
     * A source rate other than 44100 Hz gets a sampleRateStretcher: above it the rate is source /
     * 44100, about 1.0884 for 48000; below it the rate is 44100 / source with pitch and speed set
     * to source / 44100, so 22050 gives rate 2 and 0.5.
     */
    @Override
    public final void run() {
        final int SAMPLE_RATE = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);

        if (SAMPLE_RATE == 44100) {
            sampleRateStretcher = null;
        }
        else {
            sampleRateStretcher = new TimeStretcher();
            float sourceSpeed = SAMPLE_RATE * 1.0f / 44100;

            if (SAMPLE_RATE > 44100) {
                sampleRateStretcher.setRate(sourceSpeed);
            }
            else {
                sampleRateStretcher.setRate(1 / sourceSpeed);
                sampleRateStretcher.pitch = sourceSpeed;
                sampleRateStretcher.speed = sourceSpeed;
            }
        }

        try {
            // Split mode writes the first part straight into outputFile; later parts come from
            // writeChunk.
            if (splitOutput) {
                outputStream = new FileOutputStream(outputFile);
            }
            codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, 0);
            codec.start();
            bufferInfo = new MediaCodec.BufferInfo();

            // The start point is on the scaled timeline, so it is multiplied back to media time:
            // startUs 1 s and loopOffsetUs 0.5 s at speed 2 seek to 3 s. SEEK_TO_CLOSEST_SYNC may
            // land earlier, so early buffers can precede startUs.
            long skipToTimeUs = (long) ((startUs + loopOffsetUs) * speed);
            extractor.seekTo(skipToTimeUs, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            inputEnded = outputEnded = false;
            splitLimitReached = false;

            // Each pass fills every free input buffer, then drains until no output is ready;
            // pre-roll silence is written once, before the first pass.
            while (!outputEnded && running && (!needsPreRoll || readPreRoll())) {
                boolean progressed;
                do {
                    progressed = feedInput();
                } while (progressed);
                do {
                    progressed = drainOutput();
                } while (progressed);

                // A tempo-changed stream leaves samples inside the stretcher, so they are flushed
                // before the output is finished.
                if (outputEnded && Math.abs(speed - 1f) > .001) {
                    flushStretcher();
                }
            }
            finishOutput();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Cleanup runs on every exit, exceptions included, so the codec and extractor are
            // released and this segment's slot in segmentFinished is set.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            extractor.release();
            markFinished();
            running = false;
        }
    }

    public final void markFinished() {
        segmentFinished[segmentIndex] = true;
    }
}
