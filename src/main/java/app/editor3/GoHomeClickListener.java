/*
 * Runs the controller's goToLanding when clicked, throttled by ClickThrottle.
 */
package app.editor3;

import android.view.View;

import app.filter2.ClickThrottle;

public final class GoHomeClickListener extends ClickThrottle {
    public final EditorFlowController controller;
    public GoHomeClickListener(EditorFlowController controller) { this.controller = controller; }
    @Override public void onClick(View v) { controller.goToLanding(); }
}
