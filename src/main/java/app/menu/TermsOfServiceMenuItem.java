/*
 * A clickable menu entry that opens the terms of service screen; clicks within a second of the
 * last accepted one are ignored.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galdafen.addmusictovideo.activities.TermsServiceActivity;

public final class TermsOfServiceMenuItem extends MenuItem2 {
    public Context context;
    public long lastClickTime = 0;

    public TermsOfServiceMenuItem(Context context2) {
        super("Terms of Service", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        // Measured from the last accepted click, so a stream of fast taps opens at most one screen
        // per second.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.context.startActivity(new Intent(this.context, TermsServiceActivity.class));
        }
    }
}
