/*
 * Self-reposting task that scrolls the sales screen's features list 2 pixels sideways and posts
 * itself again after 1 ms.
 */
package app.ui.action;

import com.galdafen.addmusictovideo.activities.SalesActivity;

public final class SalesTickerTask implements Runnable {
    public final SalesActivity activity;

    public SalesTickerTask(SalesActivity salesActivity) {
        this.activity = salesActivity;
    }

    @Override
    public final void run() {
        // The destroyed check is the only exit from the loop.
        if (this.activity.isDestroyed()) {
            return;
        }
        this.activity.featuresRecyclerView.scrollBy(2, 0);
        this.activity.handler.postDelayed(this, 1L);
    }
}
