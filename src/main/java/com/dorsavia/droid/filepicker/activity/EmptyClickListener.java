/*
 * Ignores clicks; attaching it makes the selected-items container clickable, so taps on it are
 * absorbed.
 */
package com.dorsavia.droid.filepicker.activity;

import android.view.View;

public final class EmptyClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
