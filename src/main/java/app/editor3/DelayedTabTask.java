/*
 * Runnable that runs one of two deferred steps on the main activity, chosen by kind. Kind 0
 * activates pager fragment 1, reveals the fragments and shows the preview; any other kind posts a
 * ViewUpdateTask of kind 1 onto the edit panel's close button.
 */
package app.editor3;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

public final class DelayedTabTask implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public DelayedTabTask(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MainActivity a = activity;
                a.pagerAdapter.getFragmentAt(1).setActive(true);
                a.revealFragments();
                a.previewController.show();
                break;
            }
            default: {
                activity.editPanel.closeButton.post(new ViewUpdateTask(activity, 1));
                break;
            }
        }
    }
}
