package audio;

/**
 * A fixed-size store of 16-bit PCM samples that an audio filter fills and then drains from the
 * front; size counts the samples held.
 */
public final class SampleBuffer {

    public final short[] samples;
    public int size;

    public SampleBuffer(int capacity) {
        this.samples = new short[capacity];
        this.size = 0;
    }
}
