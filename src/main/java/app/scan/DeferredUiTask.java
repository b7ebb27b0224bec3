package app.scan;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.TransitionController;

import app.model.PlaybackInfo;

/**
 * Runs on the UI thread after a scan or a transition change. Kind 0 treats target as a MediaLoader
 * and may show a toast. Any other kind treats target as a TransitionController and scrolls its
 * list.
 */
public final class DeferredUiTask implements Runnable {
    public final int kind;
    public final Object target;
    public final int value;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MediaLoader mediaLoader = (MediaLoader) this.target;
                int n2 = this.value;
                // The loader's count holds every item submitted and value holds the number
                // delivered, so the toast only appears when some were dropped. For example, 10
                // submitted and 7 delivered gives "Format of 3 Images".
                if (mediaLoader.processedCount.get() == n2) return;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Format of ");
                stringBuilder.append(Math.abs(mediaLoader.processedCount.get() - n2));
                stringBuilder.append(" Images is not supported!!");
                Toast.makeText(mediaLoader.activity, (CharSequence)stringBuilder.toString(), 1).show();
                return;
            }
        }
        TransitionController transitionController = (TransitionController)this.target;
        int n3 = this.value;
        RecyclerView recyclerView = transitionController.transitionList;
        PlaybackInfo playbackInfo = transitionController.currentSegment;
        // Scrolls to categoryIndex only when retryCount equals value, and to the top otherwise.
        recyclerView.smoothScrollToPosition(playbackInfo.selectedCategory == n3 ? playbackInfo.selectedItem : 0);
    }

    public DeferredUiTask(Object object, int n2, int n3) {
        this.kind = n3;
        this.target = object;
        this.value = n2;
    }
}
