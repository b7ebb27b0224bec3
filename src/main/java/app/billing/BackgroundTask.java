/*
 * Runs one of five background jobs, chosen by kind, on the untyped owner, payload and extra
 * fields, which each case casts to its own types. Kind 0 merges purchase results into a billing
 * manager and notifies its listener. Kind 1 deletes a draft and its child rows, then posts the
 * draft id. Kind 2 writes database ids into audio entries and posts the ids. Kind 3 turns the
 * export notification into a finished, dismissible one. Kind 4 checks every clip of a transcode
 * session, re-encodes the ones marked for it, and reports the ready list or a cancellation on the
 * UI thread.
 */
package app.billing;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.util.Size;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import app.data.MediaViewModel;
import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.editor.model.QualityPreset;
import app.editor3.ClipCheckTask;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.model.AudioInfo;
import app.transcode.CodecUtil;
import app.transcode.TranscodeSession;
import app.transcode.TranscodeTask;

import app.billing2.PurchaseType;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.services.ExportService;

import media.MediaItem;
import app.billing.result.PurchaseResult;
import task.TaskQueue;

import java.io.File;
import java.io.IOException;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class BackgroundTask implements Runnable {
    /**
     * Selects the case in run; kinds 0 to 4 are handled, and any other value ends in a
     * NullPointerException.
     */
    public final int kind;
    /**
     * The runtime type of owner, payload and extra differs per kind; a wrong type for the chosen
     * kind fails with ClassCastException in run.
     */
    public final Object owner;
    public final Object payload;
    public final Object extra;

    public BackgroundTask(Object owner, Object payload,
                   Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * When both middle arguments are statically Lists, Java picks this overload as the more
     * specific one, so the second argument is stored in extra and the third in payload, the
     * reverse of the first constructor.
     */
    public BackgroundTask(Object owner, List extra, List payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.extra = extra;
        this.payload = payload;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BillingConnector billingConnector = (BillingConnector) owner;
                PurchaseType billingType = (PurchaseType) payload;
                List<PurchaseResult> purchaseResultList = (List<PurchaseResult>) extra;

                BillingManager manager = (BillingManager) billingConnector.billingManager;

                // Fails with NullPointerException when the connector holds no manager; billingType
                // is only null-checked and not used further.
                Objects.requireNonNull(manager);
                Objects.requireNonNull(billingType);

                // Only logs; the product id is compared ignoring case and nothing is changed.
                for (PurchaseResult purchaseResult : purchaseResultList) {
                    String productId = purchaseResult.productId;

                    if (productId.equalsIgnoreCase("consumable_id_1")) {
                        Log.d("BillingConnector", "Purchased product fetched: " + productId);
                    }

                }

                // Add each purchase that is not in the list yet
                for (PurchaseResult purchaseResult : purchaseResultList) {
                    // Matching is by product id alone, so a result is skipped if any stored
                    // purchase has the same id; because purchases grows inside this loop,
                    // duplicates within the incoming list are dropped too, e.g. incoming [A, A, B]
                    // into an empty list leaves [A, B].
                    if (!manager.containsProduct(manager.purchases, purchaseResult)) {
                        manager.purchases.add(purchaseResult);
                    }
                }

                // The listener receives the whole accumulated list, not only the results added by
                // this call.
                manager.billingClient.onItemsChanged(manager.purchases);
                return;
            case 1:
                MediaViewModel mediaViewModel = (MediaViewModel) owner;
                Context context = (Context) payload;
                DraftItem draft = (DraftItem) extra;

                Objects.requireNonNull(mediaViewModel);

                DraftDao draftDao = AppDatabase.getInstance(context).getDao();
                // The draft id is the key for deleting the canvas, play point and audio info rows
                // that belong to this draft.
                int position = draft.draftId;

                try {
                    // Holding the view model's monitor keeps two deletions run under the same
                    // model from interleaving; the draft row goes first, then the rows keyed by
                    // its id.
                    synchronized (mediaViewModel) {
                        draftDao.deleteDraft(draft);
                        draftDao.deleteCanvasByDraftId(position);
                        draftDao.deletePlayPointsByDraftId(position);
                        draftDao.deleteAudioInfosByDraftId(position);
                    }
                } catch (ConcurrentModificationException e) {
                    // ignored
                }

                // Runs after the deletes even when a ConcurrentModificationException cut them
                // short; postValue may be called from any thread and delivers the id to observers
                // on the main thread.
                mediaViewModel.positionLiveData.postValue(position);

                return;
            case 2:
                MediaViewModel mediaViewModel2 = (MediaViewModel) owner;
                List<Long> dbIds = (List<Long>) extra;
                List<AudioInfo> audioInfos = (List<AudioInfo>) payload;

                Objects.requireNonNull(mediaViewModel2);

                // Pairs entries by index, so dbIds.get(i) belongs to audioInfos.get(i); audioInfos
                // needs at least as many entries as dbIds or get throws IndexOutOfBoundsException,
                // and surplus audio entries stay unchanged.
                for (int i = 0; i < dbIds.size(); i++) {
                    audioInfos.get(i).databaseId = (dbIds.get(i));  // update dbId in audioInfos
                }

                // Notify the observers of the new ids
                mediaViewModel2.idsLiveData.postValue(dbIds);
                return;
            case 3:
                ExportService service = (ExportService) owner;
                NotificationCompat.Builder notificationBuilder = (NotificationCompat.Builder) payload;
                NotificationManager notificationManager = (NotificationManager) extra;

                Objects.requireNonNull(service);

                // With a missing builder or manager nothing is shown and the task ends quietly.
                if (notificationBuilder == null || notificationManager == null) {
                    return;
                }

                // Update the notification to show that the export finished
                notificationBuilder
                        .setContentText(service.getString(R.string.export_finished))
                        .setProgress(0, 0, false)
                        .setPriority(1)
                        .setOnlyAlertOnce(false)
                        .setOngoing(false)
                        .setContentIntent(null)
                        .setAutoCancel(true);
                // Posting under id 101 replaces any notification this app already shows under that
                // id.
                notificationManager
                        .notify(101,
                                service.notificationBuilder.build());
                return;
            case 4:
                TranscodeSession session = (TranscodeSession) owner;
                List<Integer> videosToTranscode = (List<Integer>) extra;
                List<Future<?>> futuresList = (List<Future<?>>) payload;

                // Run the check task for every media item
                for (int i = 0; i < session.files.size(); i++) {
                    MediaItem item = session.files.get(i);
                    final ClipCheckTask clipCheckTask = new ClipCheckTask(session, item, videosToTranscode, i);
                    // A missing or stopped executor makes the check run on this thread, so no
                    // future is recorded for that clip.
                    if (session.executor == null || session.executor.isTerminated()
                            || session.executor.isShutdown()) {
                        // If executor is null, terminated, or shut down, run the task synchronously
                        clipCheckTask.run();
                    } else {
                        // else runs that in a background thread
                        Future<?> future = session.executor.submit(clipCheckTask);
                        futuresList.add(future);
                    }
                }

                if(!futuresList.isEmpty()) {
                    // Blocks until each pending check finishes; a failed or interrupted check is
                    // printed and the loop moves on, so one bad clip does not stop the wait for
                    // the rest.
                    for(Future<?> future : futuresList) {
                        if (!future.isDone() && !future.isCancelled()) {
                            try {
                                future.get();
                            } catch (ExecutionException | InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                // All media items checked for their Transcode State
                if (session.remainingCount.get() > 0) {
                    ((Activity) session.context)
                            .runOnUiThread(() -> {
                                // The dialog is changed on the UI thread, and the count is read
                                // again inside the lambda, so the text may show a value different
                                // from the one tested.
                                session.progressDialog.setMessage(session.context.getString(
                                        R.string.message_text_videos_to_be_preprocessed,
                                        session.remainingCount.get()));
                            });
                }

                // Re-encode the items marked -2 and collect the items marked 0 as they are
                for (int i = 0; i < videosToTranscode.size(); i++) {
                    // A cancel stops all remaining items, which keeps completedCount below the
                    // file count, so the final branch shows the cancel toast instead of the
                    // listener call.
                    if (session.cancelled.get()) {
                        break;
                    }

                    // State -2 means re-encode, 0 means use as is; any other state is counted
                    // complete but the file is not added to pendingList.
                    int state = videosToTranscode.get(i);
                    if (state == -2) {
                        // This item needs re-encoding
                        MediaItem item = session.files.get(i);

                        // Determine its resolution through MediaMetadataRetriever
                        Size sourceSize;
                        // The item's stored size is the fallback when the metadata cannot be read.
                        long sourceWidth = item.width, sourceHeight = item.height;
                        int degrees = 0;
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        try {
                            retriever.setDataSource(session.context, item.uri);
                            String widthStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                            String heightStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                            String orientation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                            // A non-numeric value stops the parsing where it fails, e.g. a valid
                            // rotation followed by a bad width keeps the parsed rotation and the
                            // item's own width and height.
                            try {
                                // Parse rotation and size, keeping the item's values where missing
                                if (orientation != null) {
                                    degrees = Integer.parseInt(orientation);
                                }
                                sourceWidth = (widthStr != null) ? Integer.parseInt(widthStr) : item.width;
                                sourceHeight = (heightStr != null) ? Integer.parseInt(heightStr) : item.height;

                            } catch (Exception e) {
                            }
                        } catch (Exception e) {
                            // Keep the item's own size
                        } finally {
                            try {
                                retriever.release();
                            } catch (IOException ignored) {
                            }
                        }
                        // With rotation 90 or 270 the stored frame is turned, e.g. 1920x1080 at 90
                        // degrees becomes 1080x1920, so the aspect ratio below is 0.5625 instead
                        // of about 1.78.
                        if (degrees == 90 || degrees == 270) {
                            // Rotated videos have width and height swapped
                            long temp = sourceWidth;
                            sourceWidth = sourceHeight;
                            sourceHeight = temp;
                        }
                        sourceSize = new Size((int) sourceWidth, (int) sourceHeight);


                        // Pick the output quality and a size that keeps the aspect ratio
                        QualityPreset videoQuality = QualityPreset.QUALITY_720P;
                        // 1080P is picked only when w exceeds h by more than 16, e.g. 1080 and 720
                        // give 360 and pick 1080P, while 1080 and 1072 give 8 and keep 720P.
                        final int w = CodecUtil.camcorderProfile.videoFrameHeight;
                        final int h = MediaUtils.previewSize.getWidth();
                        if (w - h > 16) {
                            videoQuality = QualityPreset.QUALITY_1080P;
                        }
                        Size outputSize = MediaUtils.computeOutputSize(
                                sourceSize.getWidth() / (float) sourceSize.getHeight(), videoQuality);


                        // Check if target file already exists, in that case, use it
                        String outputName = "ReEncoded_" + item.uri.toString().hashCode();
                        // The name comes from the hash of the source URI text, so the same source
                        // maps to the same output name on later runs and a finished earlier output
                        // can be reused.
                        Uri outputUri = MediaFiles.createVideoUri(outputName);
                        String outputPath = MediaFiles.getPathFromUri(session.context, outputUri);
                        File outputFile;
                        // A null path or an empty file counts as absent, so the video is encoded
                        // again.
                        boolean alreadyExists = (outputPath != null) && ((outputFile = new File(outputPath)).exists())
                                && outputFile.length() != 0;

                        boolean transcodeDone = false;
                        if (alreadyExists) {
                            // Reuse the existing file if it has a video track
                            Context hcontext = session.context;
                            MediaExtractor extractor = new MediaExtractor();
                            try {
                                extractor.setDataSource(hcontext, outputUri, null);
                                boolean hasVideo = false;
                                // The file is reused only if some track's MIME type starts with
                                // "video/"; an IOException leaves transcodeDone false and the
                                // video is encoded again.
                                for (int trackIndex = 0; trackIndex < extractor.getTrackCount(); trackIndex++) {
                                    MediaFormat format = extractor.getTrackFormat(trackIndex);
                                    if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                                        hasVideo = true;
                                        break;
                                    }
                                }
                                if (hasVideo) {
                                    transcodeDone = true;
                                }
                            } catch (IOException e) {
                            } finally {
                                extractor.release();
                            }
                        }
                        // Marks a reused file as finished; when encoding is needed, finished
                        // starts false and is read again after the wait below.
                        session.finished.set(transcodeDone);

                        // Now try encoding the videos
                        if (!transcodeDone) {
                            // The session context must be an Activity, otherwise this cast throws
                            // ClassCastException.
                            Activity activity = (Activity) session.context;
                            // Wait for the transcode to finish
                            synchronized (session.lock) {
                                // Posted under the lock, so its notify cannot come before the wait.
                                activity.runOnUiThread(new TranscodeTask(session, item, outputUri, outputSize, 0));
                                try {
                                    // Releases session.lock and blocks until something calls
                                    // notify on it; an interrupt is printed and the code goes on
                                    // to read finished.
                                    session.lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        // The item now points at the output file and takes the computed output
                        // size.
                        if (session.finished.get()) {
                            // The video was re-encoded, update MediaItem
                            item.width = outputSize.getWidth();
                            item.height = outputSize.getHeight();
                            item.uri = outputUri;
                            item.path = MediaFiles.getPathFromUri(session.context, outputUri);
                            // An index past the end of pendingList appends the item; otherwise it
                            // is inserted at i and later entries shift right.
                            if (i >= session.pendingList.size()) {
                                session.pendingList.add(item);
                            } else {
                                session.pendingList.add(i, item);
                            }
                            // Only a finished re-encode is counted, so a failed one keeps the
                            // total short and no success is reported.
                            session.completedCount.incrementAndGet();
                        }
                    } else {
                        // Items that need no re-encode count as completed whether or not they are
                        // added.
                        if (state == 0) {
                            // Mark this item as ready to use
                            session.pendingList.add(session.files.get(i));
                        }
                        session.completedCount.incrementAndGet();
                    }
                }

                // The listener is called only when every file is counted; a run that is neither
                // complete nor cancelled reports nothing.
                if (session.completedCount.get() == session.files.size()) {
                    ((Activity) session.context).runOnUiThread(() -> {
                        if (session.progressDialog != null) {
                            session.progressDialog.dismiss();
                        }

                        session.listener.onFilesReady(session.pendingList);
                    });
                } else if (session.cancelled.get()) {
                    ((Activity) session.context).runOnUiThread(() -> {
                        Toast.makeText(session.context, R.string.cancelled_text,
                                Toast.LENGTH_SHORT).show();
                        if (session.progressDialog != null) {
                            session.progressDialog.dismiss();
                        }
                    });
                }
                return;

            default:
                // Any other kind throws NullPointerException, from requireNonNull when owner is
                // null and from throw null otherwise.
                Objects.requireNonNull((TaskQueue.TaskHandle) owner);
                throw null;
        }

    }
}
