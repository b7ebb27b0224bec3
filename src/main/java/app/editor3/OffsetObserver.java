/*
 * Shared single instance; a non-null Long result is stored as canvasId on the CanvasInfo returned
 * by ClipManager.setProject(), and a null result is ignored.
 */
package app.editor3;

import androidx.lifecycle.Observer;

import app.filter2.ClipManager;

public final class OffsetObserver implements Observer {

    @Override
    public void onChanged(Object result) {
        Long completedOffset = (Long) result;
        if (completedOffset != null) {
            ClipManager repository = ClipManager.getInstance();
            repository.setProject().canvasId = completedOffset;
        }
    }

    public static final OffsetObserver INSTANCE = new OffsetObserver();
}
