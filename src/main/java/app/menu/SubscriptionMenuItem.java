/*
 * A clickable menu entry that opens the sales screen; every click starts it, with no one-second
 * guard between clicks.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;

import com.galdafen.addmusictovideo.activities.SalesActivity;

public final class SubscriptionMenuItem extends MenuItem2 {
    public Context context;

    public SubscriptionMenuItem(Context context2) {
        super("Subscription", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        this.context.startActivity(new Intent(this.context, SalesActivity.class));
    }
}
