package model;

/**
 * Position of one frame on the frame strip: the clip and the frame inside it.
 */
public final class FramePosition {
    public final int clipIndex;
    public final int frameIndex;
    public final int offset;

    public FramePosition(int clipIndex, int frameIndex, int offset) {
        this.clipIndex = clipIndex;
        this.frameIndex = frameIndex;
        this.offset = offset;
    }
}
