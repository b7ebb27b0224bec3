package app.export;

import android.content.Context;
import android.net.Uri;

import app.billing.MixedCallbackHandler;
import app.callbacks.ShareCallback;
import app.draft.db.PlayPoint;
import app.filter.GlFilter;
import app.media.transcode.TranscodeJob;
import app.media.transcode.TransitionMerge;
import app.model.CanvasInfo;
import app.timing.TimeTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The video side of an export: the state of the render pass (ProcessTask kind 2) that cuts the
 * transition segments, mixes them, and encodes the whole timeline into one video file, reporting
 * to its listener (the ExportSession) through ShareCallback.
 */
public final class VideoRenderer {
    public final Context context;
    public final int frameRate;
    public final CanvasInfo canvasInfo;
    public final List<PlayPoint> playPoints;
    /** Index i: a transition from clip i to clip i + 1. */
    public final ArrayList<Integer> transitionIndices = new ArrayList<>();
    /** [0] an HEVC encoder exists at the canvas size, [1] an MPEG-4 one. */
    public final boolean[] codecFlags = new boolean[2];
    /** The lock runJob waits on; the job listeners wake it through pendingCallback. */
    public final Object host = new Object();
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public ShareCallback listener;
    public String tempPath;
    public volatile boolean cancelled;
    public volatile boolean failed;
    public Future future;
    /** Share of the export done, 0 to 1. */
    public float progress;
    public HashMap<Integer, String> segmentPaths;
    public MixedCallbackHandler pendingCallback;
    public volatile TranscodeJob currentJob;
    public volatile TransitionMerge currentMerge;
    public long[] startTimes, endTimes;
    public Uri[] sourceUris;
    public float[] volumes;
    public boolean[] fadeIn, fadeOut;
    public GlFilter[] filters;
    public TimeTrack[] timeTracks;

    public VideoRenderer(Context context, int frameRate, CanvasInfo canvasInfo, List clips) {
        this.context = context;
        this.frameRate = frameRate;
        this.canvasInfo = canvasInfo;
        this.playPoints = (List<PlayPoint>) clips;
        for (int i = 0; i + 1 < playPoints.size(); i++) {
            if (playPoints.get(i).getTransitionInfo().selectedIndex > 0) {
                transitionIndices.add(i);
            }
        }
    }

    /**
     * Waits on lock until the current job (or, without one, the current merge) has ended, has
     * failed or the export is cancelled, which also stops the job.
     */
    public void runJob(Object lock) {
        TranscodeJob job = currentJob != null ? currentJob : (currentMerge != null ? currentMerge.job : null);
        if (job == null) {
            return;
        }
        synchronized (lock) {
            while (job.thread != null && job.thread.isAlive() && !failed) {
                if (cancelled) {
                    job.cancel();
                }
                try {
                    lock.wait(100L);
                } catch (InterruptedException e) {
                    job.cancel();
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
        // A failed step stops the rest of the render pass.
        if (failed) {
            cancelled = true;
        }
    }

    /** Stops the export's video side: the running job and the render pass. */
    public void cancel() {
        cancelled = true;
        TranscodeJob job = currentJob;
        if (job != null) {
            job.cancel();
        }
        TransitionMerge merge = currentMerge;
        if (merge != null) {
            merge.job.cancel();
        }
    }
}
