/*
 * Click handler that empties the hosting activity's search field, whichever view was clicked.
 */
package gallery.ui;

import android.view.View;

import com.galdafen.welvatix.activities.WelvaTixActivity;

public final class ClearTextListener implements View.OnClickListener {
    public final WelvaTixActivity activity;

    public ClearTextListener(WelvaTixActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.searchEditText.setText("");
    }
}
