/*
 * Wraps a smooth horizontal scroll in a Runnable so that it can be queued, for example with
 * View.post.
 */
package app.ralletia;

import android.widget.HorizontalScrollView;

/**
 * Smoothly scrolls a HorizontalScrollView to the given x position.
 */
public final class ScrollToRunnable implements Runnable {
    public final HorizontalScrollView scrollView;
    public final int scrollX;
    public final int scrollY;

    public ScrollToRunnable(HorizontalScrollView scrollView, int scrollX) {
        this.scrollView = scrollView;
        this.scrollX = scrollX;
        // The vertical target is fixed at 0, so only the horizontal position changes.
        this.scrollY = 0;
    }

    @Override
    public void run() {
        scrollView.smoothScrollTo(scrollX, scrollY);
    }
}
