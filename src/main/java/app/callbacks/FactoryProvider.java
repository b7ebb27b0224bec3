/*
 * Supplies an EditorFlowController to callers through one getter method.
 */
package app.callbacks;

import app.editor3.EditorFlowController;

public interface FactoryProvider {
    EditorFlowController getFactory();
}
