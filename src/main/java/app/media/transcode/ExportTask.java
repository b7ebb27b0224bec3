/*
 * Prepares an export: creates a single-thread executor, casts the source to ClipSource and sets
 * its export mode, sets the transcoder's exporting flag, checks the duration, then builds a
 * DispatchTask around itself and the source with 10 as its last argument.
 */
package app.media.transcode;

import app.billing.DispatchTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExportTask {

    public DispatchTask pipeline;

    public final BaseTrackTranscoder quality;

    public final AtomicBoolean cancelled;


    public final long durationUs;
    public Future pending = null;


    public final AtomicBoolean started = new AtomicBoolean(false);
    public long lastTimestamp = 0;
    public ExportCallbacks.Listener callback;
    public final ExecutorService executor;
    public ExportTask(
            BaseTrackTranscoder quality,
            SourceInput inputSource,
            AtomicBoolean cancelled,
            long durationUs) {

        executor = Executors.newSingleThreadExecutor();
        this.quality = quality;
        this.cancelled = cancelled;
        this.durationUs = durationUs;
        ((ClipSource)inputSource).exportMode = true;
        this.quality.exporting = true;
        // The check runs after both export flags are set, so a duration of 0 or less throws with
        // them already changed.
        if(durationUs <=0) {
            throw new RuntimeException("Duration must be grater than zero.");
        }
        this.pipeline = new DispatchTask(this, inputSource, 10);
    }

}
