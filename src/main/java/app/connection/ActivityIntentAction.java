/*
 * Starts the stored intent through the host for a result, with request code 2, when an intent is
 * present.
 */
package app.connection;

import android.content.Intent;

import api.ActivityHost;

public final class ActivityIntentAction extends BaseActivityAction {
  public final Intent intent;
  public final ActivityHost host;

  public ActivityIntentAction(Intent intent, ActivityHost host) {
    super();
    this.intent = intent;
    this.host = host;
  }

  @Override
  public final void execute() {
    // A null intent makes execute a no-op.
    if (this.intent != null) {
      this.host.startActivityForResult(this.intent, 2);
    }
  }
}
