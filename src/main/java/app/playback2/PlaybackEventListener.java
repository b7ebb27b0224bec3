package app.playback2;

import g5.c1_2;
import g5.f1_2;

import g7.q_2;

import i6.r_2;

/**
 * Listener that seeks to the start position once the player is ready.
 */
final public class PlaybackEventListener implements h5.b_2 {
    public final DualPlayerController owner;
    final public long startPositionUs;

    /**
     * A start position of zero or less means no seek; the first frame and any pending seek are
     * then reported instead.
     */
    public PlaybackEventListener(DualPlayerController owner, long startPositionUs) {
        this.owner = owner;
        this.startPositionUs = startPositionUs;
    }

    @Override
    public final void I0() {
        // A first frame is reported only when no start seek is pending, because a seek would
        // render a different frame.
        if (startPositionUs <= 0)
            owner.reportFirstFrame(false);
    }

    @Override
    public final void b0(int state) {
        // Only state 3 acts; every other state is ignored.
        if (state == 3) {
            // seek to starting position after the player is ready
            owner.activePlayer.r.n1(this);
            owner.activePlayer.o(owner);
            owner.activePlayer.r.z0(owner);

            // After a start seek, any pending seek request stays set; it is reported only by a
            // later state 3 with no start position.
            if (startPositionUs > 0)
                owner.activePlayer.l0(startPositionUs);
            else {
                // there's a pending seek request, let's notify the caller
                if (owner.seekPending) {
                    // Cleared even when the controller is not ready or has no listener, so such a
                    // request is dropped, not retried.
                    owner.seekPending = false;
                    // only notify while the controller is ready
                    if (owner.ready) {
                        if (owner.eventListener != null)
                            owner.eventListener.setTimestamp(owner.currentIndex, owner.pendingPositionUs);
                    }
                }
            }
        }
    }

    /**
     * The remaining callbacks do nothing; only I0 and b0 react to player events.
     */
    @Override
    public final void B0() {
    }

    @Override
    public final void C() {
    }

    @Override
    public final void C0() {
    }

    @Override
    public final void D() {
    }

    @Override
    public final void D0() {
    }

    @Override
    public final void E() {
    }

    @Override
    public final void E0() {
    }

    @Override
    public final void F(int value) {
    }

    @Override
    public final void F0() {
    }

    @Override
    public final void G() {
    }

    @Override
    public final void H() {
    }

    @Override
    public final void H0() {
    }

    @Override
    public final void I() {
    }

    @Override
    public final void J0() {
    }

    @Override
    public final void K() {
    }

    @Override
    public final void K0() {
    }

    @Override
    public final void L() {
    }

    @Override
    public final void N() {
    }

    @Override
    public final void N0() {
    }

    @Override
    public final void O() {
    }

    @Override
    public final void O0() {
    }

    @Override
    public final void P0() {
    }

    @Override
    public final void Q() {
    }

    @Override
    public final void Q0() {
    }

    @Override
    public final void R() {
    }

    @Override
    public final void S() {
    }

    @Override
    public final void S0() {
    }

    @Override
    public final void T() {
    }

    @Override
    public final void U() {
    }

    @Override
    public final void U0() {
    }

    @Override
    public final void V(h5.b_2.a_2 eventTime, int count, long time) {
    }

    @Override
    public final void W() {
    }

    @Override
    public final void W0() {
    }

    @Override
    public final void Y() {
    }

    @Override
    public final void Y0() {
    }

    @Override
    public final void Z0() {
    }

    @Override
    public final void a0() {
    }

    @Override
    public final void a1(f1_2 player, h5.b_2.b_3 events) {
    }

    @Override
    public final void c1() {
    }

    @Override
    public final void d0(r_2 data) {
    }

    @Override
    public final void d1() {
    }

    @Override
    public final void e1() {
    }

    @Override
    public final void f1() {
    }

    @Override
    public final void h(q_2 value) {
    }

    @Override
    public final void h0() {
    }

    @Override
    public final void h1() {
    }

    @Override
    public final void k0() {
    }

    @Override
    public final void k1() {
    }

    @Override
    public final void l0() {
    }

    @Override
    public final void l1() {
    }

    @Override
    public final void m0() {
    }

    @Override
    public final void m1() {
    }

    @Override
    public final void n0() {
    }

    @Override
    public final void p0() {
    }

    @Override
    public final void p1() {
    }

    @Override
    public final void q(j5.e_2 counters) {
    }

    @Override
    public final void q0() {
    }

    @Override
    public final void q1(h5.b_2.a_2 eventTime, r_2 data) {
    }

    @Override
    public final void r0() {
    }

    @Override
    public final void s0() {
    }

    @Override
    public final void s1() {
    }

    @Override
    public final void t0() {
    }

    @Override
    public final void t1() {
    }

    @Override
    public final void u() {
    }

    @Override
    public final void u0() {
    }

    @Override
    public final void u1(c1_2 value) {
    }

    @Override
    public final void v() {
    }

    @Override
    public final void v1() {
    }

    @Override
    public final void w1() {
    }

    @Override
    public final void y() {
    }

    @Override
    public final void y0() {
    }
}
