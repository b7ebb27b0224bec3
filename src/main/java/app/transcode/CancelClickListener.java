/*
 * Cancel-button handler for one re-encoding job. It cancels the TranscodeJob first, then sets the
 * session's shared cancelled flag, which startProcessing clears at the start of each batch.
 */
package app.transcode;

import android.view.View;

import app.media.transcode.TranscodeJob;

public final class CancelClickListener implements View.OnClickListener {
    public final TranscodeSession session;
    public final TranscodeJob transcoder;

    public CancelClickListener(TranscodeSession session, TranscodeJob core) {
        this.session = session;
        this.transcoder = core;
    }

        @Override
        public final void onClick(View v) {
            transcoder.cancel();
            session.cancelled.set(true);
        }
}
