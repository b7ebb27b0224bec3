package app.scan;

import android.content.Context;

import app.billing.AcknowledgeCallbackHandler;
import app.editor3.EditorFlowController;
import app.editor3.TaskRunnable;
import media.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

/**
 * Scans images one at a time and waits for each one. It then merges the items that survived with
 * the pass-through list and reports the result.
 */
public final class ScanTask implements Runnable {
    public final Context context;
    public final EditorFlowController config;
    public final ExecutorService executor;
    public final ArrayList files;
    public final MediaScanner session;

    @Override
    public final void run() {
        ArrayList<MediaItem> processedList;
        MediaScanner mediaScanner = this.session;
        ArrayList files = this.files;
        Context context = this.context;
        EditorFlowController editorFlowController = this.config;
        ExecutorService executorService = this.executor;
        Objects.requireNonNull(mediaScanner);
        processedList = new ArrayList<>();

        for (MediaItem mediaItem2 : (ArrayList<MediaItem>) files) {
            TaskRunnable taskRunnable = new TaskRunnable(mediaScanner, mediaItem2, context, editorFlowController, 1);
            // Wait up to ten seconds for the item to be processed.
            try {
                synchronized (mediaScanner.lock) {
                    if (executorService != null && !executorService.isTerminated() && !executorService.isShutdown()) {
                        // An item is handed to the executor while the scanner's lock is held, so the
                        // worker cannot notify before this thread enters wait.
                        executorService.submit(taskRunnable);
                        mediaScanner.lock.wait(10000L);
                    } else {
                        // An item run inline has finished when run returns, so no wait is needed.
                        taskRunnable.run();
                    }
                }
            } catch (InterruptedException e) {
                // An interrupt is logged and swallowed, and the loop moves on to the next item.
                e.printStackTrace();
            }

            // An item whose position has gone negative counts as failed and is dropped.
            if (mediaItem2.position >= 0L) {
                processedList.add(mediaItem2);
            }
        }
        AcknowledgeCallbackHandler  listener3 = mediaScanner.listener;
        if (listener3 != null) {
            MediaLoader owner2 = (MediaLoader) listener3.target;
            ArrayList arrayList2 = (ArrayList)listener3.other;
            if (owner2.resultListener != null) {
                // The array is sized to all scanned images plus the pass-through items. For example, 4
                // scanned images and 3 videos give 7 slots.
                int ele = files.size() + arrayList2.size();
                MediaItem[] mediaItemArray = new MediaItem[ele];
                owner2.placeInSlots(processedList, mediaItemArray);
                owner2.placeInSlots(arrayList2, mediaItemArray);
                ArrayList<MediaItem> sorted = new ArrayList<MediaItem>();
                Collections.addAll(sorted,mediaItemArray);
                // Strips out slots that no item filled.
                sorted.removeAll(Collections.singleton(null));
                int count = sorted.size();
                // The toast is posted to the UI thread, but the listener itself is called on this
                // worker thread.
                owner2.activity.runOnUiThread(new DeferredUiTask(owner2, count, 0));
                owner2.resultListener.onResultsLoaded(sorted);
            }
        }
    }

    public ScanTask(MediaScanner mediaScanner, ArrayList files, Context context, EditorFlowController editorFlowController, ExecutorService executorService) {
        this.session = mediaScanner;
        this.files = files;
        this.context = context;
        this.config = editorFlowController;
        this.executor = executorService;
    }
}
