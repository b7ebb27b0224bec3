/*
 * Holds one re-encoding batch: the picked files, the dialogs, and the counters and flags shared
 * between the UI thread, the check task and each TranscodeTask. startProcessing needs files and an
 * Activity context set first. It resets the counters, makes sure the codec tables exist, shows the
 * progress dialog and hands off to a BackgroundTask.
 */
package app.transcode;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.galdafen.addmusictovideo.R;

import app.billing.BackgroundTask;
import media.MediaItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class TranscodeSession {
    public Dialog dialog;
    public List<MediaItem> files;
    public ArrayList pendingList;
    public ResultListener listener;
    public Marker marker;
    public ExecutorService executor;
    public final Object lock = new Object();
    /**
     * Items still to encode. TranscodeTask reads and decrements this count for the remaining-count
     * text.
     */
    public AtomicInteger remainingCount = new AtomicInteger(0);
    /**
     * Set by CancelClickListener and cleared when a new batch starts.
     */
    public AtomicBoolean cancelled = new AtomicBoolean(false);
    public final Context context;

    public AtomicInteger completedCount = new AtomicInteger(0);
    public AtomicBoolean finished = new AtomicBoolean(false);
    /**
     * Shown while the picked items are checked and re-encoded. BackgroundTask puts the count of
     * items left into it and dismisses it when the batch ends or is cancelled.
     */
    public ProgressDialog progressDialog;

    public TranscodeSession(Context context) {
        this.context = context;
    }

    public final void startProcessing() {
        ArrayList completionList = new ArrayList();
        // Holds one -1 placeholder per file, so the list has the batch's size from the start. This
        // local list, not the pendingList field, is what BackgroundTask gets.
        ArrayList pendingList = new ArrayList(this.files.size());
        for (int i = 0; i < this.files.size(); i++) {
            pendingList.add(-1);
        }
        this.remainingCount.set(0);
        this.cancelled.set(false);
        // Loads the codec tables here, before the task is started.
        CodecUtil.getVideoCodecs();
        if (CodecUtil.audioCodecs == null) {
            CodecUtil.loadCodecs();
        }
        ArrayList<AudioCodecInfo> audioList = CodecUtil.audioCodecs;
        // Built on the UI thread before the check task starts, so the task always finds it.
        ((Activity) context).runOnUiThread(() -> {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(context.getString(R.string.message_text_videos_to_be_preprocessed, files.size()));
            progressDialog.show();
        });
        BackgroundTask bgTask = new BackgroundTask(this, pendingList, completionList, 4);
        // Without a usable executor, the task runs inline on the calling thread.
        if (this.executor != null && !this.executor.isTerminated() && !this.executor.isShutdown()) {
            this.executor.submit(bgTask);
        } else {
            bgTask.run();
        }
    }

    public interface ResultListener {
        void onFilesReady(List<MediaItem> files);
    }

    public interface Marker {
    }
}
