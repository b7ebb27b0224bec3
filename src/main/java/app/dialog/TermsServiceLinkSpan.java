/*
 * Clickable span for the terms link: on tap it opens TermsServiceActivity from the owner's context
 * when NetworkMonitor reports a connection, and otherwise shows a "No Internet Connection" message
 * through MediaFilters.showMessage.
 */
package app.dialog;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galdafen.addmusictovideo.activities.TermsServiceActivity;

import app.velvetec.MediaFilters;
import app.velvetec.NetworkMonitor;

public final class TermsServiceLinkSpan extends ClickableSpan {
    public final TermsPolicyDialog owner;

    public TermsServiceLinkSpan(TermsPolicyDialog owner) {
      this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
      if (NetworkMonitor.isNetworkAvailable(this.owner.context)) {
         Intent intent = new Intent(this.owner.context, TermsServiceActivity.class);
         this.owner.context.startActivity(intent);
      } else {
         MediaFilters.showMessage(this.owner.context,"No Internet Connection");
      }

    }
}
