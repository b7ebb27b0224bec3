/*
 * Runnable that ViewUtils.setVisibilityDelayed posts to a Handler. When MediaManager reports
 * feature 1 enabled, it shows the view, hands it to showDelayed along with the current purchase
 * state, and starts a slide animation. If any of that throws, the view is hidden instead. When the
 * feature is disabled, the view is left as it was.
 */
package app.filter2;

import android.content.Context;
import android.view.View;

import app.media2.MediaManager;

import app.media5.AnimationFactory;

public final class DelayedVisibilityTask implements Runnable {
    public final View target;
    public final Context context;
    public final boolean animate;

    public DelayedVisibilityTask(View view, Context context, boolean animate) {
        this.target = view;
        this.context = context;
        this.animate = animate;
    }

    @Override
    public final void run() {
        View view = this.target;
        Context context = this.context;
        boolean animate = this.animate;
        try {
            if (MediaManager.getInstance().isEnabled(1)) {
                // 0 is View.VISIBLE, so the view becomes visible before showDelayed runs.
                view.setVisibility(0);
                MediaManager.getInstance().showDelayed(context, view, 1, 2, PurchaseManager.getInstance().isPurchased());
                view.startAnimation(AnimationFactory.createSlideAnimation());
            }
        } catch (Exception ignored) {
            // Despite the flag's name, animate here only chooses how to hide: true gives GONE (8),
            // which frees the layout space, and false gives INVISIBLE (4), which keeps it.
            if (animate) {
                view.setVisibility(8);
            } else {
                view.setVisibility(4);
            }
        }
    }
}
