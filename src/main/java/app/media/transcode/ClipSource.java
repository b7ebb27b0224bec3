package app.media.transcode;

/**
 * A SourceInput that pumps one track transcoder; in export mode it marks the transcoder as
 * exporting when it starts.
 */
public final class ClipSource implements SourceInput {
    public final BaseTrackTranscoder transcoder;
    public boolean exportMode;

    public ClipSource(BaseTrackTranscoder transcoder) {
        this.transcoder = transcoder;
    }

    @Override
    public void start() {
        transcoder.exporting = exportMode;
    }

    @Override
    public boolean isEnd() {
        return transcoder.isEndOfStream();
    }

    @Override
    public void advance() {
        transcoder.drainAndFeed();
    }

    @Override
    public long currentTimestamp() {
        return transcoder.getPlaybackTimeUs();
    }
}
