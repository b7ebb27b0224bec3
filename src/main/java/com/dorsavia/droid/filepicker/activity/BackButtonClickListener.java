/*
 * Routes a tap on the picker's back view to the activity's own back handling, which also detaches
 * the camera button's click listener.
 */
package com.dorsavia.droid.filepicker.activity;

import android.view.View;

public final class BackButtonClickListener implements View.OnClickListener{

    public final FilePickerActivity activity;

    public BackButtonClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
