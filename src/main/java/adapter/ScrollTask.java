package adapter;

import app.billing.MixedCallbackHandler;
import app.editor.TransitionController;

/**
 * Posted after the transition tool's lists are laid out: scrolls the category tabs (kind 2) to
 * the selected category.
 */
public final class ScrollTask implements Runnable {
    public final Object owner;
    public final MixedCallbackHandler scroller;
    public final int kind;

    public ScrollTask(Object owner, MixedCallbackHandler scroller, int kind) {
        this.owner = owner;
        this.scroller = scroller;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 2) {
            scroller.scrollToPosition(((TransitionController) owner).categoryIndex);
        }
    }
}
