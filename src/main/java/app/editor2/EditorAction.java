/*
 * Runnable that performs one of three fragment actions chosen by an int. 0 shows the fragment's
 * dialog, 1 queues a timeline-to-list sync on the timeline view, and any other value scrolls the
 * item list to the timeline's current progress.
 */
package app.editor2;

import com.galdafen.videotimeline.widget.VideoTimelineView;

public final class EditorAction implements Runnable {
    public final int action;
    public final ProjectVideoFragment fragment;

    public EditorAction(ProjectVideoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                fragment.dialog.show();
                return;
            case 1: {
                ProjectVideoFragment host = fragment;
                // onItemDropped queues this case after reloading the items; the EditorTask it
                // posts (action 1) ends in syncTimelineToList.
                host.timelineView.postAction(new EditorTask(host, 1));
                return;
            }
            default: {
                ProjectVideoFragment host = fragment;
                VideoTimelineView.Progress progress = host.timelineView.getProgress();
                host.itemListView.scrollToProgress(progress.start, progress.end, false);
                return;
            }
        }
    }
}
