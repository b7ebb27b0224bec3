/*
 * View helpers gated on PurchaseManager.isPurchased. For a purchaser, views are hidden at once and
 * no interstitial is shown. Otherwise the work is posted to a Handler with zero delay, which runs
 * it on a later pass of the calling thread's looper rather than inline, so these methods must be
 * called from a thread that has a Looper.
 */
package app.filter2;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.media2.MediaManager;

public final class ViewUtils {
    public static void hideView(Context context, View view) {
        if (PurchaseManager.getInstance().isPurchased()) {
            view.setVisibility(8);
        } else {
            new Handler().postDelayed(new androidx.constraintlayout.motion.widget.a_2(context, view, 10), 0);
        }
    }

    public static void showInterstitial(Context context) {
        if (!PurchaseManager.getInstance().isPurchased()) {
            // The flag passed here is read again right after the check returned false.
            MediaManager.getInstance().showDelayed(context, null, 3, 1, PurchaseManager.getInstance().isPurchased());
        }
    }

    public static void setVisibilityDelayed(Context context, View view, boolean collapse) {
        if (PurchaseManager.getInstance().isPurchased()) {
            if (collapse) {
                view.setVisibility(8);
            } else {
                view.setVisibility(4);
            }
        } else {
            // DelayedVisibilityTask either shows the view or, if showing fails, hides it with the
            // same collapse choice (GONE vs INVISIBLE) used in the purchased branch above.
            new Handler().postDelayed(new DelayedVisibilityTask(view, context, collapse), 0);
        }
    }
}
