package app.callbacks;

public interface PlaybackControls {
    /**
     * isPlaying reports the current state; play, pause and stop request changes.
     */
    boolean isPlaying();
    void play();
    void pause();
    void stop();

    /** Called by each activity once it is created and in front. */
    void onActivityCreated();
}
