/*
 * Runnable for two fragment steps keyed by an int. 0 binds the scrub presenter to the app
 * controller and then resumes editing, and any other value copies the item list's scroll progress
 * onto the timeline.
 */
package app.editor2;

public final class EditorTask implements Runnable {
    public final int action;
    public final ProjectVideoFragment fragment;

    public EditorTask(ProjectVideoFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ProjectVideoFragment host = fragment;
                // Binding happens before resumeEditing, whose registerListeners call then acts on
                // a presenter that is already bound.
                host.scrubController.bind(host.appController);
                host.resumeEditing();
                return;
            }
            default: {
                ProjectVideoFragment host = fragment;
                int mode = ProjectVideoFragment.MODE_DEFAULT;
                host.syncTimelineToList();
                return;
            }
        }
    }
}
