/*
 * Turns each decoded 16-bit PCM buffer into stereo, updates the resampler's speed from the
 * automation points, then runs an optional tempo stretch, a fade gain and the resampler, and
 * appends the result to sampleBuffer. The encoder side drains that buffer through feedSamples,
 * which passes a chunk to queueInput to be written into an encoder input buffer and stamped with a
 * time derived from the running sample count. The caller must assign resampler, sampleBuffer,
 * outputBuffer and, when tempo is not 1, tempoStretcher before the first onOutputBuffer call,
 * because the constructor leaves them unset. A missing decoder buffer flushes the resampler and
 * sets endOfStream.
 */
package app.media.transcode;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.audio2.TimeStretcher;
import audio.SampleBuffer;

import app.core.AppUtils;

import app.automation.AutomationPoint;

import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;

/**
 * Converts decoded PCM audio to stereo, applies speed automation and fades,
 * and queues the result into the audio encoder.
 */
public final class AudioTempoFilter extends CodecFilter {

    /**
     * Time stretchers: {@code tempoStretcher} applies {@link #tempo},
     * {@code resampler} applies the speed automation to every buffer.
     */
    public TimeStretcher tempoStretcher,resampler;

    /**
     * When true a speed change is applied as rate, otherwise as speed.
     */
    public boolean preservePitch;


    /**
     * The audio tempo applied through {@code tempoStretcher}.
     */
    public float tempo;

    /**
     * Last speed taken from an automation point; starts at 1.
     */
    public float playbackRate;

    public int channelCount;

    public int bufferSize;

    /**
     * Holds processed samples waiting for the encoder.
     */
    public SampleBuffer sampleBuffer;

    /**
     * To check end of stream
     */
    public boolean endOfStream;

    /**
     * Running total of 16-bit samples, across all channels, queued to the encoder; queueInput
     * derives each presentation time from it.
     */
    public long samplesWritten;

    /**
     * Holds the stereo PCM converted from each decoder buffer.
     */
    public ByteBuffer outputBuffer;

    public boolean ready;

    /**
     * Holds the caller's points, consumed from the head as their ranges pass.
     */
    public ArrayList<AutomationPoint> automationPoints = null;

    /**
     * Set when the next automation point's speed still has to be applied.
     */
    public boolean pendingSpeed;

    /**
     * The constructor
     *
     * @param decoder Audio Decoder
     * @param encoder Audio Encoder
     * @param outputFormat Output format
     */
    public AudioTempoFilter(
            MediaCodec decoder,
            MediaCodec encoder,
            MediaFormat outputFormat,
            ArrayList<AutomationPoint> automationPoints,
            boolean preservePitch,
            boolean addFadeIn,
            boolean addFadeOut,
            long fadeDurationUs)
    {
        // decoderFormat, the channel counts, durationUs and the fade fields assigned below are
        // inherited from CodecFilter.
        super(decoder, encoder, outputFormat);

        // Both stretchers start unset; onOutputBuffer dereferences resampler on every call, so it
        // must be assigned before buffers arrive.
        this.resampler = null;
        this.playbackRate = 1.0f;
        this.endOfStream = false;
        this.bufferSize = 2048;
        this.samplesWritten = 0;
        this.outputBuffer = null;
        this.ready = true;
        this.automationPoints = null;
        // Starting true lets the first point whose range has not ended apply its speed on the
        // first buffer.
        this.pendingSpeed = true;
        this.preservePitch = preservePitch;
        // A tempo of exactly 1 skips the tempoStretcher stage in onOutputBuffer.
        this.tempo = 1;
        this.fadeIn = addFadeIn;
        this.fadeOut = addFadeOut;
        this.fadeDurationUs = fadeDurationUs;

        // A shallow copy, so removing passed points later leaves the caller's list unchanged; a
        // null argument throws NullPointerException here.
        this.automationPoints = (ArrayList<AutomationPoint>)  automationPoints.clone();
    }


    /**
     * Takes one decoder output buffer and its presentation time in microseconds; an index of -1 or
     * a null buffer means end of stream. Results go only into sampleBuffer; nothing is queued to
     * the encoder here.
     */
    public final void onOutputBuffer(int bufferIndex, long timestamp) {

        // Processing depends on decoder format state, so a buffer that arrives before it is known
        // throws.
        if (this.decoderFormat == null) {
            throw new RuntimeException("Buffer received before format!");
        }

        ByteBuffer output = (bufferIndex == -1) ? null : decoder.getOutputBuffer(bufferIndex);
        if(output == null) {
            // End of stream: pad the input with silence and flush it through the resampler.
            TimeStretcher resample = this.resampler;

            // Estimates the frames the flush should yield: frames already output plus the held
            // input divided by speed, plus pending frames, divided by rate and rounded. Example:
            // outputCount 100, inputCount 441, speed 1, pendingCount 0 and rate 2 give 100 +
            // (int)(441 / 2 + 0.5) = 321.
            int samplesFilled = resample.inputCount;
            float speedRatio = resample.speed / 1.0f;
            float rateRatio = resample.rate * 1.0f;
            int APPROXIMATE_OUTPUT_FRAMES = resample.outputCount
                    + (int)(((samplesFilled / speedRatio + resample.pendingCount) / rateRatio) + 0.5f);
            // Requests room for the held frames plus 2 * chunkSize padding frames, since the zero
            // fill writes past the held frames.
            resample.ensureInputCapacity(resample.chunkSize * 2 + samplesFilled);
            int padding = resample.chunkSize * 2;
            // Zeroes padding * channels samples right after the held ones; with chunkSize 512, 2
            // channels and 100 held frames it fills indices 200 to 2247.
            for (int ix = 0; ix < padding * resample.channels; ++ix) {
                resample.inputBuffer[resample.channels * samplesFilled + ix] = 0;
            }
            resample.inputCount = padding + resample.inputCount;
            // The padding now counts as input, and writeSamples is called with no new samples of
            // its own.
            resample.writeSamples(null, 0);
            // Caps the output at the estimate so the added silence cannot lengthen the audio past
            // it.
            if (resample.outputCount > APPROXIMATE_OUTPUT_FRAMES) {
                resample.outputCount = APPROXIMATE_OUTPUT_FRAMES;
            }
            // Input, delay and pending counts are cleared; the flushed output is left in the
            // resampler and is not copied into sampleBuffer here.
            resample.inputCount = 0;
            resample.delayRemaining = 0;
            resample.pendingCount = 0;
            endOfStream = true;


            if (this.tempoStretcher != null) {
                    tempoStretcher = null;
            }
            return;
        }

        // Copies the bytes out before the release, because the decoder may reuse a released
        // buffer's memory.
        int inputChunkSize = output.remaining();
        byte[] outputStream = new byte[inputChunkSize];
        output.get(outputStream);

        this.decoder.releaseOutputBuffer(bufferIndex, false);

        byte[] data;
        // Every path yields interleaved 16-bit little-endian stereo, 4 bytes per frame.
        switch (this.inputChannelCount) {
            case 1:
            {
                byte[] stereo = new byte[inputChunkSize * 2];

                // Steps through one 2-byte mono sample at a time and writes it twice, as left then
                // right; mono bytes 2 and 3 land at 4 through 7.
                for (int i = 0; i < inputChunkSize; i += 2) {
                    stereo[i * 2] = outputStream[i];
                    stereo[i * 2 + 1] = outputStream[i + 1];
                    stereo[i * 2 + 2] = outputStream[i];
                    stereo[i * 2 + 3] = outputStream[i + 1];
                }

                data = (stereo);
                break;
            }
            case 2:
            {
                data = (outputStream.clone());
                break;
            }
            default:
            {
                // Downmix multichannel 16-bit PCM to stereo.
                int inputChannels = this.inputChannelCount;

                // A frame holds one 2-byte sample per channel; 6 channels give 12 bytes per frame,
                // so 12288 bytes hold 1024 frames and produce a 4096-byte result.
                int bytesPerSample = inputChannels * 2;
                int inputFrameCount = inputChunkSize / bytesPerSample;

                byte[] result = new byte[inputFrameCount * 4];

                // The per-channel arrays are static fields of AppUtils, so the lock keeps two
                // filters from replacing each other's arrays during a mix.
                synchronized (AppUtils.class) {
                switch (inputChannels) {
                    case 3:
                        // Each decode call gets one channel's byte offset within a frame, the
                        // frame size in bytes and the frame count.
                        AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(outputStream, 0, bytesPerSample, inputFrameCount);
                        AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(outputStream, 2, bytesPerSample, inputFrameCount);
                        AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(outputStream, 4, bytesPerSample, inputFrameCount);
                        for (int j = 0; j < inputFrameCount; ++j) {
                            // Left is channel 2 times 0.7071 plus channel 0, right is channel 2
                            // times 0.7071 plus channel 1; only the low 16 bits of each sum are
                            // stored, low byte first.
                            int left = (int) (AppUtils.profileTable[j] * 0.7071f + AppUtils.levelTable[j]);
                            int right = (int) (AppUtils.profileTable[j] * 0.7071f + AppUtils.tierTable[j]);
                            int destIndex = j * 4;
                            result[destIndex] = (byte) (left & 0xff);
                            result[destIndex + 1] = (byte) ((left & 0xff00) >> 8);
                            result[destIndex + 2] = (byte) (right & 0xff);
                            result[destIndex + 3] = (byte) ((right & 0xff00) >> 8);
                        }
                        break;
                    case 4:
                        AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(outputStream, 0, bytesPerSample, inputFrameCount);
                        AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(outputStream, 2, bytesPerSample, inputFrameCount);
                        AppUtils.profileLevels = null;
                        AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(outputStream, 4, bytesPerSample, inputFrameCount);
                        AppUtils.compatFlags = null;
                        AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(outputStream, 6, bytesPerSample, inputFrameCount);

                        for (int j = 0; j < inputFrameCount; ++j) {
                            // Averages channels 0 and 2 for left and channels 1 and 3 for right;
                            // samples 1000 and 3000 give 2000.
                            int left = (int) ((AppUtils.levelTable[j] + AppUtils.profileLevels[j]) * 0.5f);
                            int right = (int) ((AppUtils.tierTable[j] + AppUtils.compatFlags[j]) * 0.5f);
                            int destIndex = j * 4;
                            result[destIndex] = (byte) (left & 0xff);
                            result[destIndex + 1] = (byte) ((left & 0xff00) >> 8);
                            result[destIndex + 2] = (byte) (right & 0xff);
                            result[destIndex + 3] = (byte) ((right & 0xff00) >> 8);
                        }
                        break;
                    case 5:
                        AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(outputStream, 0, bytesPerSample, inputFrameCount);
                        AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(outputStream, 2, bytesPerSample, inputFrameCount);
                        AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(outputStream, 4, bytesPerSample, inputFrameCount);
                        AppUtils.profileLevels = null;
                        AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(outputStream, 6, bytesPerSample, inputFrameCount);
                        AppUtils.compatFlags = null;
                        AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(outputStream, 8, bytesPerSample, inputFrameCount);

                        for (int j = 0; j < inputFrameCount; ++j) {
                            // Left adds channels 2 and 3 times 0.7071 to channel 0; right adds
                            // channels 2 and 4 times 0.7071 to channel 1.
                            int left = (int) ((AppUtils.profileTable[j] + AppUtils.profileLevels[j]) * 0.7071f + AppUtils.levelTable[j]);
                            int right = (int) ((AppUtils.profileTable[j] + AppUtils.compatFlags[j]) * 0.7071f + AppUtils.tierTable[j]);
                            int destIndex = j * 4;
                            result[destIndex] = (byte) (left & 0xff);
                            result[destIndex + 1] = (byte) ((left & 0xff00) >> 8);
                            result[destIndex + 2] = (byte) (right & 0xff);
                            result[destIndex + 3] = (byte) ((right & 0xff00) >> 8);
                        }
                        break;
                    case 6:
                        AppUtils.levelTable = null;
                        AppUtils.levelTable = AppUtils.decodeLittleEndianShorts(outputStream, 0, bytesPerSample, inputFrameCount);
                        AppUtils.tierTable = null;
                        AppUtils.tierTable = AppUtils.decodeLittleEndianShorts(outputStream, 2, bytesPerSample, inputFrameCount);
                        AppUtils.profileTable = null;
                        AppUtils.profileTable = AppUtils.decodeLittleEndianShorts(outputStream, 4, bytesPerSample, inputFrameCount);
                        AppUtils.profileLevels = null;
                        // Offset 8 reads channel 4 and offset 10 reads channel 5; channel 3 at
                        // offset 6 is not read and takes no part in the mix.
                        AppUtils.profileLevels = AppUtils.decodeLittleEndianShorts(outputStream, 8, bytesPerSample, inputFrameCount);
                        AppUtils.compatFlags = null;
                        AppUtils.compatFlags = AppUtils.decodeLittleEndianShorts(outputStream, 10, bytesPerSample, inputFrameCount);

                        for (int j = 0; j < inputFrameCount; ++j) {
                            // Left is (channel 2 + channel 4) * 0.7071 + channel 0; right is
                            // (channel 2 + channel 5) * 0.7071 + channel 1.
                            int left = (int) ((AppUtils.profileTable[j] + AppUtils.profileLevels[j]) * 0.7071f + AppUtils.levelTable[j]);
                            int right = (int) ((AppUtils.profileTable[j] + AppUtils.compatFlags[j]) * 0.7071f + AppUtils.tierTable[j]);
                            int destIndex = j * 4;
                            result[destIndex] = (byte) (left & 0xff);
                            result[destIndex + 1] = (byte) ((left & 0xff00) >> 8);
                            result[destIndex + 2] = (byte) (right & 0xff);
                            result[destIndex + 3] = (byte) ((right & 0xff00) >> 8);
                        }
                        break;
                    // With more than six channels result stays zero-filled, so the buffer becomes
                    // silence with the same frame count.
                    default:
                        break;
                }
                }

                data = (result);
                break;
            }
        }

        // outputBuffer must already hold at least data.length bytes; the limit set here marks how
        // much of it is valid.
        outputBuffer.clear();
        outputBuffer.limit(data.length);
        outputBuffer.put(data);

        // Returns the position to 0 for reading while the limit stays at data.length.
        outputBuffer.rewind();
        ByteBuffer converted = this.outputBuffer;

        if (this.automationPoints != null) {
            boolean flag = false;
            // Each point whose range ends before this timestamp marks a speed change as pending;
            // the first point still in range applies its speed once, then the walk stops. With
            // ranges ending at 1 s and 2 s and a timestamp of 1.5 s, the second point's speed is
            // applied.
            for (int index = 0; index < automationPoints.size(); index++) {
                AutomationPoint point = automationPoints.get(index);
                if (timestamp > point.range.y) {
                    this.pendingSpeed = true;
                    flag = true;
                } else {
                    if (this.pendingSpeed) {
                        float speed = point.speed;
                        this.playbackRate = speed;
                        this.pendingSpeed = false;
                        // With preservePitch the speed becomes the resampler's rate and its
                        // rate-tracking fields restart at 0; otherwise it becomes the resampler's
                        // speed.
                        if (this.preservePitch) {
                            TimeStretcher ts = this.resampler;
                            ts.rate = speed;
                            ts.newRatePosition = 0;
                            ts.newSampleRate = 0;
                        } else {
                            this.resampler.speed = speed;
                        }
                    }
                    break;
                }
            }

            // Only the head point is removed, even when several have passed, so a lagging list
            // drains one point per buffer.
            if (flag) {
                this.automationPoints.remove(0);
            }
        }
        // tempoStretcher must be set whenever tempo is not 1. Frames are shorts divided by
        // outputChannelCount: 4096 bytes give 2048 shorts and 1024 stereo frames, and every frame
        // it reports is read back into converted.
        if (this.tempo != 1.0f) {
            short[] shortArray = new short[converted.limit() / 2];
            converted.asShortBuffer().get(shortArray);
            this.tempoStretcher.writeSamples(
                    shortArray,
                    shortArray.length / this.outputChannelCount
            );

            TimeStretcher tempoStretcher = this.tempoStretcher;
            int frames = tempoStretcher.outputCount;
            int samples = this.outputChannelCount * frames;
            short m[] = new short[samples];
            tempoStretcher.readSamples(m, frames);

            converted.clear();
            // The limit is set in bytes, two per sample, so converted is sized to the stretched
            // output before the short view writes it.
            converted.limit(m.length * 2);
            converted.position(0);
            converted.asShortBuffer().put(m);
            converted.rewind();
        }

        // Copies the samples out so the fade can scale them without touching outputBuffer.
        short[] samples = new short[converted.limit() / 2];
        converted.asShortBuffer().get(samples);
        converted.rewind();

        // One gain, taken from the buffer's start timestamp, covers the whole buffer.
        if (fadeIn || fadeOut) {
            float amp = 1;
            if (fadeIn && timestamp <= fadeDurationUs) {
                // Fade-in rises linearly from 0 at time 0 to 1 at fadeDurationUs; fade-out falls
                // over the last fadeDurationUs before durationUs; where both apply, their factors
                // multiply.
                amp *= (float) timestamp / (float) fadeDurationUs;
            }
            if (fadeOut && timestamp >= durationUs - fadeDurationUs) {
                long timeLeft = durationUs - timestamp;
                amp *= (float) timeLeft / (float) fadeDurationUs;
            }
            if (Math.abs( 1 - amp) > 0.001f) {
                // Bends the linear ramp with a sine: amp 0.5 gives 1 - sin(pi/4), about 0.293, amp
                // 0 gives 0, and amp within 0.001 of 1 leaves samples untouched.
                float gain = 1 - (float) Math.sin((1 - amp) * Math.PI / 2.0);
                for (int u = 0; u < samples.length; u++) {
                    // For amp between 0 and 1 the gain stays between 0 and 1, so the scaled sample
                    // still fits a short; the cast truncates toward zero.
                    samples[u] = (short) (int) (samples[u] * gain);
                }
            }
        }


        // The resampler runs last, using the speed set by automation above, and every frame it
        // reports is read out.
        this.resampler.writeSamples(samples,samples.length / this.outputChannelCount);
        TimeStretcher resample = this.resampler;
        int frames = resample.outputCount;
        int samplesFilled = this.outputChannelCount * frames;
        short[] m = new short[samplesFilled];
        resample.readSamples(m, frames);

        SampleBuffer target = this.sampleBuffer;
        int size = target.size;
        short[] stored = target.samples;
        // The new samples must leave at least one slot free: capacity 8192, size 4000 and 4192 new
        // samples sum to 8192 and throw.
        if (samplesFilled + size >= stored.length) {
            throw new IndexOutOfBoundsException("Sample size is not enough to add data.");
        }
        // Appends after the current size, so sampleBuffer works as a queue that feedSamples drains
        // from the front.
        System.arraycopy(m, 0, stored, size, samplesFilled);
        target.size += samplesFilled;
    }


    /**
     * Queues samples into the encoder input buffer; null queues end of stream.
     *
     * @param samples interleaved 16-bit samples, or null at end of stream
     * @return false if end of stream was queued, true otherwise
     */
    public final boolean queueInput(short[] samples, int inputBufferId) {
        // An empty buffer carries the end-of-stream flag to the encoder.
        if (samples == null) {
            this.encoder.queueInputBuffer(inputBufferId,0,0,0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            return false;
        }
        // Writes through a short view of the encoder's input buffer; the queued size is
        // samples.length * 2 bytes.
        ShortBuffer byteBuf = this.encoder.getInputBuffer(inputBufferId).asShortBuffer();
        byteBuf.clear();
        byteBuf.put(samples);
        // The total is updated before the timestamp is computed, so each buffer's time includes
        // its own samples, using the resampler's sample rate and outputChannelCount.
        samplesWritten += samples.length;
        long timeUs = CodecFilter.computePresentationTimeUs(samplesWritten,this.resampler.sampleRate,this.outputChannelCount);
        this.encoder.queueInputBuffer(inputBufferId,0, samples.length * 2, timeUs,0);
        return true;
    }

    /**
     * Takes samplesNum samples from the front of sampleBuffer and queues them; asking for more
     * than it holds, or calling it when it is empty, throws. With size 5000 and samplesNum 2048,
     * samples 0 to 2047 are queued and the other 2952 shift to the front. The array passed on is
     * never null, so this returns true.
     */
    public final boolean feedSamples(int samplesNum, int inputBufferId) {
        if ((samplesNum > this.sampleBuffer.size) || (this.sampleBuffer.size < 1))
        {
            throw new IndexOutOfBoundsException("Couldn't fetch sample data.");
        }
        short[] samples = new short[samplesNum];
        System.arraycopy(this.sampleBuffer.samples, 0,samples,0,samplesNum);
        int newSize = this.sampleBuffer.size - samplesNum;
        if (newSize > 0) System.arraycopy(this.sampleBuffer.samples,samplesNum,this.sampleBuffer.samples,0,newSize);
        this.sampleBuffer.size -= samplesNum;
        return queueInput(samples,inputBufferId);
    }

}
