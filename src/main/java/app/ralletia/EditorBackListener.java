/*
 * A throttled click listener that calls onBackPressed on the edit panel's activity.
 */
package app.ralletia;

import android.view.View;

import app.filter2.ClickThrottle;

public final class EditorBackListener extends ClickThrottle {

    public final EditPanelController editor;
    public EditorBackListener(final EditPanelController editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        if (isClickAllowed()) editor.activity.onBackPressed();
    }
}
