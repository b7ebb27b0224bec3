/*
 * A clickable menu entry that opens the subscription info screen, accepting at most one click per
 * second so quick repeated taps start it only once.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galdafen.addmusictovideo.activities.SubscriptionInfoActivity;

public final class SubscriptionInfoMenuItem extends MenuItem2 {
    public Context context;
    public long lastClickTime = 0;

    public SubscriptionInfoMenuItem(Context context2) {
        super("Subscription Info", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        // The timestamp is taken only on acceptance, so ignored taps do not extend the wait.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.context.startActivity(new Intent(this.context, SubscriptionInfoActivity.class));
        }
    }
}
