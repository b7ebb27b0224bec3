package app.ralletia;

import com.galdafen.addmusictovideo.R;

import app.filter2.MediaUtils;
import g5.c1_2;
import g5.e1_2;
import g5.f1_2;
import g5.s0_2;
import g5.t0_2;
import g5.t1_2;

import java.util.List;

/**
 * Updates PlayerController from player events; only e0 changes controller state, and every other
 * callback is empty.
 */
@SuppressWarnings("deprecation")
public final class PlayerStateListener implements f1_2.c_2 {
    public final PlayerController controller;

    public PlayerStateListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final void e0(int state) {
        // Setup runs only while durationMs is 0, so later state 3 reports don't reset the seek bar
        // or time text.
        if (state == 3) {
            if (controller.durationMs == 0) {
                controller.durationMs = controller.player.h0();
                // The duration is narrowed to int for the seek bar; anything past
                // Integer.MAX_VALUE ms, about 24.8 days, would not fit.
                controller.seekBar.setMax((int) controller.durationMs);
                controller.durationText = MediaUtils.formatDurationClock(controller.durationMs);
                controller.updatePosition(0);
                PlayerController.resetProgress(controller);
            }
        }
        // State 4 returns everything to the start: player.A(false), player.l0(0L), position and
        // seek bar at 0, and the share-play icon set.
        if (state == 4) {
            controller.player.A(false);
            controller.player.l0(0L);
            controller.updatePosition(0);
            PlayerController.resetProgress(controller);
            controller.sharePlayButton.setImageResource(R.drawable.ic_share_play);
        }
    }

    @Override
    public final void j0(c1_2 error) {
        if (error.a == 2005) {
            controller.handler.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }
    }

    @Override
    public final void A0(int value) {}

    @Override
    public final void B(int value) {}

    @Override
    public final void G0(int value) {}

    @Override
    public final void J(g5.m_2 info) {}

    @Override
    public final void L0(f1_2.a_2 commands) {}

    @Override
    public final void M(f1_2.d_2 oldPosition, f1_2.d_2 newPosition, int reason) {}

    @Override
    public final void M0(e1_2 parameters) {}

    @Override
    public final void P(boolean flag) {}

    @Override
    public final void R0() {}

    @Override
    public final void T0(boolean flag, int value) {}

    @Override
    public final void V0(c1_2 error) {}

    @Override
    public final void X(float value) {}

    @Override
    public final void Z() {}

    @Override
    public final void b1(t0_2 metadata) {}

    @Override
    public final void c0(t1_2 tracks) {}

    @Override
    public final void f0(g7.q_2 size) {}

    @Override
    public final void g1(int width, int height) {}

    @Override
    public final void i0(boolean flag) {}

    @Override
    public final void i1() {}

    @Override
    public final void j1(s0_2 item, int reason) {}

    @Override
    public final void k(y5.a_2 metadata) {}

    @Override
    public final void m(boolean flag) {}

    @Override
    public final void o(List list) {}

    @Override
    public final void r1(f1_2.b_2 events) {}

    @Override
    public final void v0() {}

    @Override
    public final void w0(int value, boolean flag) {}

    @Override
    public final void x(s6.d_2 cues) {}

    @Override
    public final void x0(boolean flag, int value) {}

    @Override
    public final void x1(boolean flag) {}

}
