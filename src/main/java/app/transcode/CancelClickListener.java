package app.transcode;

import android.view.View;

import app.media.transcode.VideoTranscoder;

/**
 * Cancels the running transcoder, then marks the whole session as cancelled.
 */
public final class CancelClickListener implements View.OnClickListener {
    public final TranscodeSession session;
    public final VideoTranscoder transcoder;

    public CancelClickListener(TranscodeSession session, VideoTranscoder core) {
        this.session = session;
        this.transcoder = core;
    }

        @Override
        public final void onClick(View v) {
            transcoder.cancel();
            session.cancelled.set(true);
        }
}
