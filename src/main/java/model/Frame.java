package model;

/**
 * One thumbnail of a clip on the frame strip: the media time it shows (us) and its width (px).
 */
public final class Frame {
    public final long time;
    public final int width;

    public Frame(long time, int width) {
        this.time = time;
        this.width = width;
    }
}
