/*
 * Callback that pairs a selected RatioConfig with an int position.
 */
package app.callbacks;

import app.model.RatioConfig;

public interface ItemSelectionListener {
    void onItemSelected(RatioConfig ratio, int position);
}
