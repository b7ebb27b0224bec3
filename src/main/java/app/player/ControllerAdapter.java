/*
 * Forwards each StopCallback reset to the preview controller, which clears its render surface and
 * fade state.
 */
package app.player;

import callbacks.StopCallback;

public final class ControllerAdapter implements StopCallback {

    public final VideoPreviewController controller;

    public ControllerAdapter(VideoPreviewController controller) {
        this.controller = controller;
    }

    @Override
    public final void reset() {
        controller.clearSurface();
    }

}
