/*
 * Callback that hands a loaded CanvasRatio to its implementer.
 */
package app.callbacks;

import app.editor.model.CanvasRatio;

public interface DataListener {
    void onDataLoaded(CanvasRatio data);
}
