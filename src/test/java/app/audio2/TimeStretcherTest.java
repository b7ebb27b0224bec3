/*
 * Checks TimeStretcher by writing one second of a stereo 220 Hz tone at 44100 Hz and counting the
 * frames it returns at three speeds. Also checks AudioTempoFilter's output for one six-channel
 * frame passed through a raw decoder, with the filter's fields set by hand.
 */
package app.audio2;

import static org.junit.Assert.assertEquals;

import android.media.MediaCodec;
import android.media.MediaFormat;

import app.media.transcode.AudioTempoFilter;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The audio engine's tempo change: speed 2 halves the number of frames, speed 0.5 doubles it; and
 * the stereo downmix of 5.1 audio.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeStretcherTest {
    @Test
    public void speedScalesFrameCount() {
        // The output frame count follows 44100 / speed, so speed 2 gives about 22050 and speed 0.5
        // about 88200. The 3000-frame tolerance leaves slack at the ends, while speed 1 must
        // return every input frame exactly.
        assertEquals(22050, stretchedFrames(2f), 3000);
        assertEquals(88200, stretchedFrames(0.5f), 3000);
        assertEquals(44100, stretchedFrames(1f));
    }

    /** 5.1 PCM is FL FR C LFE BL BR: the rear channels, not the bass, go to the sides. */
    @Test
    public void downmixesFivePointOneRearsToTheirSides() throws Exception {
        MediaFormat format = MediaFormat.createAudioFormat("audio/raw", 44100, 6);
        MediaCodec decoder = MediaCodec.createDecoderByType("audio/raw");
        decoder.configure(format, null, null, 0);
        decoder.start();
        int in = decoder.dequeueInputBuffer(0);
        // One frame is six 16-bit samples, 12 bytes, and the whole frame is queued.
        decoder.getInputBuffer(in).put(new byte[]{0, 0, 0, 0, 0, 0, 100, 0, 10, 0, 20, 0});
        decoder.queueInputBuffer(in, 0, 12, 0, 0);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        decoder.dequeueOutputBuffer(info, 0); // the format change comes first
        int out = decoder.dequeueOutputBuffer(info, 0);
        AudioTempoFilter filter = new AudioTempoFilter(decoder, null, format, new ArrayList<>(), false, false, false, 0);
        // These fields are set directly so onOutputBuffer has a format, a channel count, a
        // resampler and buffers without building the rest of the transcoder.
        filter.decoderFormat = format;
        filter.inputChannelCount = 6;
        filter.resampler = new TimeStretcher();
        filter.outputBuffer = ByteBuffer.allocate(64);
        filter.sampleBuffer = new audio.SampleBuffer(4096);
        filter.onOutputBuffer(out, 0);
        // Bytes 0 and 2 are the first bytes of the two 16-bit output samples.
        assertEquals(7, filter.outputBuffer.get(0));
        assertEquals(14, filter.outputBuffer.get(2));
    }

    private static int stretchedFrames(float speed) {
        TimeStretcher stretcher = new TimeStretcher();
        stretcher.speed = speed;
        short[] tone = new short[44100 * 2];
        for (int i = 0; i < 44100; i++) {
            // Left and right get the same sample, interleaved, with an amplitude of 8000.
            tone[2 * i] = tone[2 * i + 1] = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 44100.0));
        }
        // The count is in frames, so 44100 frames fill the 88200 shorts.
        stretcher.writeSamples(tone, 44100);
        int frames = 0;
        short[] out = new short[4096 * 2];
        // Reads up to 4096 frames at a time until readSamples returns 0 or less, adding up the
        // frames of each read.
        for (int n; (n = stretcher.readSamples(out, 4096)) > 0; ) {
            frames += n;
        }
        return frames;
    }
}
