package app.playback;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Runs one of two actions. Mode 0 applies a scale mode index to a PreviewPlayer, and any other
 * mode smooth-scrolls a RecyclerView to a position. The target must be of the type that the chosen
 * mode casts to.
 */
public final class ScrollTask implements Runnable {
    public final int mode;
    public final Object target;
    public final int position;

    public ScrollTask(Object owner, int position, int mode) {
        this.mode = mode;
        this.target = owner;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                ((PreviewPlayer) target).applyScaleMode(position);
                break;
            }
            default: {
                ((RecyclerView) target).smoothScrollToPosition(position);
                break;
            }
        }
    }
}
