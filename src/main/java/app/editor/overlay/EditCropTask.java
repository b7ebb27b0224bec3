/*
 * Hides the given EditCropFragment's crop preview when run; both mode values reach the same hide
 * call, so mode does not change what runs.
 */
package app.editor.overlay;

import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;

public final class EditCropTask implements Runnable {

    public final int mode;

    public final EditCropFragment fragment;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.fragment.cropView.hide();
                return;
            default:
                this.fragment.cropView.hide();
                return;
        }
    }

    public EditCropTask(EditCropFragment editCropFragment, int i2) {
        this.mode = i2;
        this.fragment = editCropFragment;
    }
}
