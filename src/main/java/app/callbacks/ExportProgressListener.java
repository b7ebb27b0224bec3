package app.callbacks;

import callbacks.OverlayListener;

/**
 * The open edit overlay that the editor flow reports to.
 */
public interface ExportProgressListener extends OverlayListener {
}
