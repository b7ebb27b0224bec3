package app.media.transcode;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the transcode job of an export that runs as one job (ExportSession mode 1), so that the
 * export service can stop it.
 */
public final class TranscodeController {
    public Job job;

    /** A running job: its cancel flag and the transcode it stops. */
    public static final class Job {
        public final AtomicBoolean cancelled = new AtomicBoolean(false);
        public final TranscodeJob encoder;

        public Job(TranscodeJob encoder) {
            this.encoder = encoder;
        }
    }
}
