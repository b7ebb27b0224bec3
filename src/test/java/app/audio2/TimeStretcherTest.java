package app.audio2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The audio engine's tempo change: speed 2 halves the number of frames, speed 0.5 doubles it. */
public class TimeStretcherTest {
    @Test
    public void speedScalesFrameCount() {
        assertEquals(22050, stretchedFrames(2f), 3000);
        assertEquals(88200, stretchedFrames(0.5f), 3000);
        assertEquals(44100, stretchedFrames(1f));
    }

    private static int stretchedFrames(float speed) {
        TimeStretcher stretcher = new TimeStretcher();
        stretcher.speed = speed;
        short[] tone = new short[44100 * 2];
        for (int i = 0; i < 44100; i++) {
            tone[2 * i] = tone[2 * i + 1] = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 44100.0));
        }
        stretcher.writeSamples(tone, 44100);
        int frames = 0;
        short[] out = new short[4096 * 2];
        for (int n; (n = stretcher.readSamples(out, 4096)) > 0; ) {
            frames += n;
        }
        return frames;
    }
}
