/*
 * Detects a double tap on an audio item and opens the RalleTiaDialogFragment sheet for it. onClick
 * acts only when the click follows this listener's previous click by less than 200 ms, and it
 * records the time of every click afterwards. The listener casts itself to
 * AudioTrackController.TrackClickListener and works through that object's outer controller,
 * reading and writing its callback, pendingAction, sheet, context and bubble layout. pendingAction
 * works as a one-shot gate: the sheet opens only while it is 0.
 */
package app.filter2;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.audio.AudioTrackController;
import app.audio.SheetDismissCallback;
import app.ralletia.RalleTiaPanel;
import app.dialog.RalleTiaDialogFragment;
import app.analytics.Analytics;

public abstract class DoubleTapGuardClickListener extends ClickThrottle {

    public long lastTapTime = 0;

    @Override
    public void onClick(View v) {
        // lastTapTime belongs to this instance, so a double tap means two clicks on the same
        // listener. The first click only records its time.
        if (SystemClock.elapsedRealtime() - lastTapTime < 200) {
            AudioTrackController.TrackClickListener callbacks = (AudioTrackController.TrackClickListener) this;
            if (callbacks.outer.callback != null) {
                callbacks.outer.callback.pausePlayback();
            }
            AudioTrackController outer = callbacks.outer;
            if (outer.pendingAction == 0) {
                // Raises pendingAction from 0 to 1, so later double taps skip sheet creation until
                // the field is set back to 0.
                outer.pendingAction = ++outer.pendingAction;
                outer.sheet = new RalleTiaDialogFragment();
                Bundle args = new Bundle();
                args.putParcelable("audioInfoCompanionJson", callbacks.audioInfo);
                RalleTiaDialogFragment sheet = outer.sheet;
                // One callback instance, bound to this controller and sheet, is set on the sheet
                // and also on its editor panel when that panel already exists.
                SheetDismissCallback dismissCallback = new SheetDismissCallback(outer, sheet);
                sheet.listener = dismissCallback;
                if (sheet.editor != null) {
                    RalleTiaPanel editPanel = sheet.editor;
                    editPanel.editListener = dismissCallback;
                }
                sheet.setArguments(args);
                // The cast needs the controller's context to be a FragmentActivity. The sheet is
                // shown under the tag RalleTiaDialog, and then the bubble layout is hidden.
                outer.sheet.show(((FragmentActivity) outer.context).getSupportFragmentManager(), "RalleTiaDialog");
                outer.bubbleLayout.setVisibility(View.GONE);
                Analytics.logRalleTiaOpened(callbacks.dialogAnchor.getContext());
            }
        }
        // This runs after single and double taps alike, so the 200 ms window is always measured
        // from the most recent click.
        lastTapTime = SystemClock.elapsedRealtime();
    }
}
