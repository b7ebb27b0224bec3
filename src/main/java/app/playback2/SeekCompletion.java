/*
 * TimeListener that, when called, puts the caller's real listener in its place and prepares both
 * players of a DualPlayerController before seeking. playerA gets a kind-0 FrameCallback, whose
 * frames lead to onSpan calls. playerB gets a FrameListener, whose frames lead to onTrim calls.
 * Each player gets its own seek parameters, and the seek uses the index and position stored at
 * construction rather than the arguments received.
 */
package app.playback2;

import callbacks.TimeListener;

import com.google.android.exoplayer2.SeekParameters;

/**
 * Installs the frame callbacks and parameters on both players, then seeks.
 */
public final class SeekCompletion implements TimeListener {
    public final DualPlayerController owner;
    public final TimeListener listener;
    public final SeekParameters playerAParams;
    public final SeekParameters playerBParams;

    public final int index;
    public final long positionUs;


    public SeekCompletion(DualPlayerController controller, TimeListener target, SeekParameters playerAParams, SeekParameters playerBParams, int i, long l) {
        this.owner = controller;
        this.listener = target;
        this.playerAParams = playerAParams;
        this.playerBParams = playerBParams;
        this.index = i;
        this.positionUs = l;
    }

    @Override
    public final void setTimestamp(int currentIndex, long currentPositionUs) {
        DualPlayerController controller = owner;
        TimeListener target = listener;
        SeekParameters playerAParams = this.playerAParams;
        SeekParameters playerBParams = this.playerBParams;
        int index = this.index;
        long positionMs = this.positionUs;

        // This object is replaced as eventListener first, so a timestamp reported after the seek
        // goes to the real listener rather than back here.
        controller.eventListener = target;

        controller.stateCallback = new FrameCallback(controller, 0);
        controller.helper = new FrameListener(controller);

        controller.playerA.setVideoFrameMetadataListener(controller.stateCallback);
        controller.playerB.setVideoFrameMetadataListener(controller.helper);

        controller.playerA.setSeekParameters(playerAParams);
        controller.playerB.setSeekParameters(playerBParams);

        controller.seekToPosition(index, positionMs, false);
    }
}
