/*
 * Handles a click, throttled through ClickThrottle, by returning the panel's flip controls to the
 * single main button and hiding the root view; strength and selection stay as they are.
 */
package app.editor;

import android.view.View;

import app.filter2.ClickThrottle;

public final class HideClickListener extends ClickThrottle {
    public final EffectPanel panel;
    public final View rootView;

    public HideClickListener(EffectPanel panel, View view) {
        super();
        this.panel = panel;
        this.rootView = view;
    }

    @Override
    public final void onClick(View v) {
        EffectPanel e = this.panel;
        View rootView = this.rootView;
        EffectPanel.resetButtons(e, rootView);
    }
}
