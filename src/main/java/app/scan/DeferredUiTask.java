/*
 * Runnable for the UI thread whose kind picks one of two jobs. Kind 0 treats target as a
 * MediaLoader and toasts how many picked items were not delivered. Any other kind treats target as
 * a TransitionController and scrolls its transition list.
 */
package app.scan;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.TransitionController;

import app.model.PlaybackInfo;

public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MediaLoader mediaLoader = (MediaLoader) this.target;
                int delivered = this.value;
                // processedCount holds the full list size set in MediaLoader.loadMedia and value
                // is the number of items delivered. So 6 picked and 4 delivered toasts a count of
                // 2, and equal counts show nothing.
                if (mediaLoader.processedCount.get() == delivered) return;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Format of ");
                stringBuilder.append(Math.abs(mediaLoader.processedCount.get() - delivered));
                stringBuilder.append(" Images is not supported!!");
                Toast.makeText(mediaLoader.activity, stringBuilder.toString(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        TransitionController transitionController = (TransitionController)this.target;
        int category = this.value;
        RecyclerView recyclerView = transitionController.transitionList;
        PlaybackInfo playbackInfo = transitionController.currentSegment;
        // Scrolls to selectedItem only when selectedCategory equals value, else to the top.
        recyclerView.smoothScrollToPosition(playbackInfo.selectedCategory == category ? playbackInfo.selectedItem : 0);
    }

    public DeferredUiTask(Object target, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }
}
