package app.playback2;

import callbacks.TimeListener;

import g5.n1_2;

/**
 * Installs the frame callbacks and parameters on both players, then seeks.
 */
public final class SeekCompletion implements TimeListener {
    public final DualPlayerController owner;
    public final TimeListener listener;
    public final n1_2 playerAParams;
    public final n1_2 playerBParams;

    public final int index;
    public final long positionUs;


    /**
     * The last two arguments become index and positionUs.
     */
    public SeekCompletion(DualPlayerController controller, TimeListener target, n1_2 playerAParams, n1_2 playerBParams, int i, long l) {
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
        n1_2 playerAParams = this.playerAParams;
        n1_2 playerBParams = this.playerBParams;
        int index = this.index;
        long positionMs = this.positionUs;

        // Set before the seek so a completion reported through eventListener reaches target.
        controller.eventListener = target;

        // playerA frames are reported through FrameCallback kind 0 and playerB frames through
        // FrameListener. Both are installed before the seek, so frames it renders are reported.
        controller.stateCallback = new FrameCallback(controller, 0);
        controller.helper = new FrameListener(controller);

        controller.playerA.R0(controller.stateCallback);
        controller.playerB.R0(controller.helper);

        controller.playerA.Q0(playerAParams);
        controller.playerB.Q0(playerBParams);

        controller.seekToPosition(index, positionMs, false);
    }
}
