/*
 * Clickable span for the privacy link: on tap it opens PrivacyPolicyActivity from the owner's
 * context when NetworkMonitor reports a connection, and otherwise shows a "No Internet Connection"
 * message through MediaFilters.showMessage.
 */
package app.dialog;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galdafen.addmusictovideo.activities.PrivacyPolicyActivity;

import app.velvetec.MediaFilters;
import app.velvetec.NetworkMonitor;

public final class PrivacyPolicyLinkSpan extends ClickableSpan {
    public final TermsPolicyDialog owner;

    public PrivacyPolicyLinkSpan(TermsPolicyDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
      if (NetworkMonitor.isNetworkAvailable(owner.context)) {
         Intent myIntent = new Intent(owner.context, PrivacyPolicyActivity.class);
         owner.context.startActivity(myIntent);
      } else {
         MediaFilters.showMessage(owner.context,"No Internet Connection");
      }

    }
}
