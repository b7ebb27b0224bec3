/*
 * Runs a page's activation step later, chosen by kind. Kind 0 needs an AudioPageFragment and any
 * other kind a ProjectVideoFragment; the wrong owner makes the cast throw. In both branches a true
 * flag makes the page the playback target.
 */
package app.editor2;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final BaseAudioFragment owner;
    public final boolean flag;
    public DeferredTask(BaseAudioFragment owner, boolean flag, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AudioPageFragment page = (AudioPageFragment) owner;
                boolean enabled = flag;
                page.presenter.stopScrolling();
                page.refreshTimeline();
                if (enabled) {
                    page.session.playback = page;
                }
                break;
            default:
                ProjectVideoFragment fragment = (ProjectVideoFragment) owner;
                boolean enabledVideo = flag;
                fragment.timelineView.p();
                fragment.itemListView.stopScroll();
                fragment.resumeEditing();
                if (enabledVideo) {
                    fragment.appController.playback = fragment;
                }
                break;
        }
    }
}
