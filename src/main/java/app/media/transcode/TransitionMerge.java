package app.media.transcode;

import android.content.Context;
import android.net.Uri;

import app.sync.LockObject;

/**
 * Mixes the end of one clip (first) and the start of the next (second) into one file through a
 * transition. The caller sets the size, filters, transition and listener on {@link #job} and
 * starts it.
 */
public final class TransitionMerge {
    public final TranscodeJob job;

    public TransitionMerge(Context context, Uri first, Uri second, Uri output) {
        job = new TranscodeJob(context, new Uri[]{first, second}, output, new LockObject());
        // The two cuts were trimmed and retimed already; their audio comes from the export's mix.
        job.enableAudio = false;
    }
}
