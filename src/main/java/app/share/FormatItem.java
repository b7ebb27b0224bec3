package app.share;

import app.editor.model.FrameRate;

/**
 * One frame-rate option of the export settings dialog, and whether the encoder allows it at the
 * chosen resolution.
 */
public final class FormatItem {
    public final FrameRate frameRate;
    public boolean enabled;

    public FormatItem(FrameRate frameRate) {
        this.frameRate = frameRate;
    }
}
