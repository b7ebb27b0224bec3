package app.ralletia;

/**
 * Runs the two setup steps of an EditPanelController.
 */
public final class DeferredTaskRunnable implements Runnable {

    public final int step;
    public final EditPanelController target;

    @Override
    public void run() {
        // Step 0 posts step 1 to headerLayout's queue, so the controller starts only after that
        // post runs.
        switch (step) {
            case 0:
                this.target.cloneConstraints();

                this.target.connectVideoLayout();

                // run the second step after the header layout has been updated
                this.target.headerLayout.post(new DeferredTaskRunnable(this.target, 1));
                break;
            default:
                // Any step other than 0 starts the controller.
                this.target.controller.hide();
                break;
        }
    }

    public DeferredTaskRunnable(EditPanelController holder, int type) {
        this.step = type;
        this.target = holder;
    }
}
