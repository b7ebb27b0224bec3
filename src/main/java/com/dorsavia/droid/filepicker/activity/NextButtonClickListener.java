/*
 * Returns the current selection from the picker when Next is tapped, ignoring taps that come
 * within 550 ms of the previous one.
 */
package com.dorsavia.droid.filepicker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.View;

public final class NextButtonClickListener implements View.OnClickListener{

    public final FilePickerActivity activity;

    public NextButtonClickListener(FilePickerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        boolean tooSoon = true;
        // The timestamp is updated on every tap, ignored ones included. For example, taps at 1000,
        // 1400 and 2000 ms: the one at 1400 is ignored, and the one at 2000 is 600 ms after it, so
        // it proceeds.
        if (SystemClock.elapsedRealtime() - FilePickerActivity.lastNextClickTime >= 550) {
            tooSoon = false;
        }
        FilePickerActivity.lastNextClickTime = SystemClock.elapsedRealtime();
        if (tooSoon) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("MEDIA_FILES", activity.adapter.selectedItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
