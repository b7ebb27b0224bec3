/*
 * On click, calls onBackPressed on the activity of the owner's controller; isClickAllowed is not
 * checked.
 */
package app.ralletia;

import android.view.View;

import app.filter2.ClickThrottle;

public final class OuterBackListener extends ClickThrottle {
    public final PlayerStateListener owner;
    public OuterBackListener(final PlayerStateListener owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        owner.controller.activity.onBackPressed();
    }
}
