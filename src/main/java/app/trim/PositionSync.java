/*
 * Copies each reported playback position into the ScrubAnimator's shared AtomicLong, whether or
 * not the user caused it.
 */
package app.trim;

import app.timing.PositionListener;

public final class PositionSync implements PositionListener {
    public final ScrubAnimator trimmer;
    public PositionSync(ScrubAnimator trimmer) {
        this.trimmer = trimmer;
    }
    @Override
    public final void onPosition(long position, boolean fromUser) {
        trimmer.position.set(position);
    }
}
