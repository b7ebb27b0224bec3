/*
 * A clickable menu entry that opens the privacy policy screen, accepting at most one click per
 * second so rapid taps do not open it repeatedly.
 */
package app.menu;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.galdafen.addmusictovideo.activities.PrivacyPolicyActivity;

public final class PrivacyPolicyMenuItem extends MenuItem2 {
    public Context context;
    public long lastClickTime = 0;

    public PrivacyPolicyMenuItem(Context context2) {
        super("Privacy Policy", 1);
        this.context = context2;
    }

    @Override
    public final void onClick() {
        // With lastClickTime starting at 0 the first click passes.
        if (SystemClock.elapsedRealtime() - this.lastClickTime >= 1000) {
            this.lastClickTime = SystemClock.elapsedRealtime();
            this.context.startActivity(new Intent(this.context, PrivacyPolicyActivity.class));
        }
    }
}
