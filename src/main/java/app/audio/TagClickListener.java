/*
 * Forwards a throttled click to the editor. The clicked view's tag must be an EditTool and
 * selector an EditorFlowController, or the casts throw; the tool's index is what selectTool
 * receives.
 */
package app.audio;

import android.view.View;

import app.callbacks.EditorHost2;
import app.editor.model.EditTool;
import app.editor3.EditorFlowController;
import app.filter2.ClickThrottle;

public final class TagClickListener extends ClickThrottle {

    public final EditorHost2 selector;

    public TagClickListener(EditorHost2 selector) {
        this.selector = selector;
    }

    @Override
    public final void onClick(View v) {
        if (isClickAllowed()) {
            EditTool tool = ((EditTool) v.getTag());
            ((EditorFlowController) selector).selectTool(tool.index);
        }
    }
}
