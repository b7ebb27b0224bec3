package app.callbacks;

import callbacks.SourceListener;

/**
 * Told when a transition is selected in the transition tool.
 */
public interface TransitionCallback extends SourceListener {
    void onTransitionSelected(int position);
}
