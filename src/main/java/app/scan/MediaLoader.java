/*
 * Sorts picked media into images and videos, tagging each with its index. It starts a ScanTask for
 * the images while the videos wait in an AcknowledgeCallbackHandler, whose target and other fields
 * ScanTask later reads back as this loader and the video list. When no images are present, the
 * videos go straight to resultListener. placeInSlots rebuilds the original order from the stored
 * indexes.
 */
package app.scan;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import app.billing.AcknowledgeCallbackHandler;
import app.callbacks.ResultsListener;
import app.editor3.EditorFlowController;
import media.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class MediaLoader {
    public final MainActivity activity;
    public final EditorFlowController config;
    public final ExecutorService executor;
    public AtomicInteger processedCount = new AtomicInteger(0);
    public ResultsListener resultListener;

    /**
     * Writes each item at the index in its position field. An out-of-range index or a null entry
     * is printed and skipped, and a repeated index keeps the later item.
     */
    public final void placeInSlots(List<MediaItem> sourceList, MediaItem[] targetArray) {
        for (int i = 0; i < sourceList.size(); i++) {
            try {
                targetArray[(int) sourceList.get(i).position] = sourceList.get(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public MediaLoader(EditorFlowController editorFlowController) {
        this.config = editorFlowController;
        this.activity = editorFlowController.activity;
        this.executor = editorFlowController.executor;
    }

    public final void loadMedia(List<MediaItem> list) {
        ArrayList<MediaItem> imageFiles = new ArrayList<>();
        ArrayList<MediaItem> videoFiles = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            MediaItem mediaItem = list.get(i);
            mediaItem.position = i;
            if (mediaItem.mediaType == 1) {
                imageFiles.add(mediaItem);
            } else {
                videoFiles.add(mediaItem);
            }
        }
        if (!imageFiles.isEmpty()) {
            // Records the total of all items, not just images. DeferredUiTask compares this with
            // the delivered count to report the ones dropped.
            this.processedCount.set(list.size());
            MediaScanner mediaScanner = new MediaScanner(new AcknowledgeCallbackHandler(this, (ArrayList) videoFiles, 1));
            MainActivity activity = this.activity;
            ExecutorService executor = this.executor;
            EditorFlowController config = this.config;
            mediaScanner.totalCount.set(imageFiles.size());
            if (config.isDialogShowing() && mediaScanner.totalCount.get() > 0) {
                config.setDialogMessage(mediaScanner.getProgressText());
            }
            ScanTask scanTask = new ScanTask(mediaScanner, imageFiles, activity, config, executor);
            // A missing or stopped executor makes the scan run on the calling thread instead.
            if (executor != null && !executor.isTerminated() && !executor.isShutdown()) {
                executor.execute(scanTask);
            } else {
                scanTask.run();
            }
            return;
        }
        ResultsListener resultsListener = this.resultListener;
        if (resultsListener != null) {
            resultsListener.onResultsLoaded(videoFiles);
        }
    }
}
