package app.playback2;

import g5.c1_2;
import g5.f0_2;
import g5.f1_2;

import g7.q_2;

import i6.r_2;

/**
 * Listener bound to one DualPlayerController. Only b0 and I0 have bodies. Every other override is
 * empty and exists only because h5.b_2 declares it.
 */
public final class ReadyStateListener implements h5.b_2 {

   public final DualPlayerController owner;

   public ReadyStateListener(DualPlayerController owner) {
      this.owner = owner;
   }

   @Override
   public final void q(j5.e_2 info) {
   }

   @Override
   public final void C() {
   }

   /**
    * Any state other than 3 returns without touching the owner or its player.
    */
   @Override
   public final void b0(int state) {
      // On state 3: move this controller from the collector to the player, then start playback.
      if (state == 3) {
         this.owner.activePlayer.r.n1(this);
         DualPlayerController controller = this.owner;
         f0_2 player = controller.activePlayer;
         player.o(controller);
         // activePlayer is read from owner again at each step rather than reusing the local
         // player. Each call therefore goes to whatever owner holds at that moment.
         controller = this.owner;
         controller.activePlayer.r.z0(controller);
         // Volume is set to 0.0F only while owner.muted is true, and before A(true) is called.
         if (this.owner.muted) {
            this.owner.activePlayer.f(0.0F);
         }

         this.owner.activePlayer.A(true);
         // playing becomes true only after A(true) returns; if that call throws, the flag stays
         // false.
         this.owner.playing = true;
      }

   }

   @Override
   public final void C0() {
   }

   @Override
   public final void s1() {
   }

   @Override
   public final void m0() {
   }

   @Override
   public final void H0() {
   }

   @Override
   public final void e1() {
   }

   @Override
   public final void K() {
   }

   @Override
   public final void d1() {
   }

   @Override
   public final void U0() {
   }

   @Override
   public final void E0() {
   }

   @Override
   public final void c1() {
   }

   @Override
   public final void F0() {
   }

   @Override
   public final void p1() {
   }

   @Override
   public final void N() {
   }

   @Override
   public final void D() {
   }

   @Override
   public final void t0() {
   }

   @Override
   public final void Q() {
   }

   @Override
   public final void n0() {
   }

   @Override
   public final void B0() {
   }

   @Override
   public final void W0() {
   }

   @Override
   public final void u() {
   }

   @Override
   public final void p0() {
   }

   @Override
   public final void S0() {
   }

   @Override
   public final void J0() {
   }

   @Override
   public final void h1() {
   }

   @Override
   public final void l1() {
   }

   @Override
   public final void Z0() {
   }

   @Override
   public final void P0() {
   }

   @Override
   public final void D0() {
   }

   @Override
   public final void O() {
   }

   @Override
   public final void H() {
   }

   @Override
   public final void Y0() {
   }

   @Override
   public final void k1() {
   }

   @Override
   public final void w1() {
   }

   @Override
   public final void Y() {
   }

   @Override
   public final void F(int value) {
   }

   @Override
   public final void V(h5.b_2.a_2 eventTime, int value, long longValue) {
   }

   @Override
   public final void O0() {
   }

   @Override
   public final void s0() {
   }

   @Override
   public final void Q0() {
   }

   @Override
   public final void h(q_2 value) {
   }

   @Override
   public final void q0() {
   }

   @Override
   public final void m1() {
   }

   @Override
   public final void I() {
   }

   @Override
   public final void k0() {
   }

   @Override
   public final void T() {
   }

   @Override
   public final void u0() {
   }

   @Override
   public final void r0() {
   }

   @Override
   public final void q1(h5.b_2.a_2 eventTime, r_2 data) {
   }

   @Override
   public final void h0() {
   }

   @Override
   public final void G() {
   }

   @Override
   public final void f1() {
   }

   @Override
   public final void t1() {
   }

   @Override
   public final void E() {
   }

   @Override
   public final void y0() {
   }

   @Override
   public final void U() {
   }

   @Override
   public final void d0(r_2 data) {
   }

   @Override
   public final void L() {
   }

   @Override
   public final void v1() {
   }

   @Override
   public final void a0() {
   }

   @Override
   public final void y() {
   }

   @Override
   public final void l0() {
   }

   @Override
   public final void S() {
   }

   @Override
   public final void R() {
   }

   @Override
   public final void I0() {
      // reportFirstFrame(true) runs synchronously inside this callback. The posted runnable runs
      // later on owner.mainHandler's thread, after this method has returned.
      this.owner.reportFirstFrame(true);
      this.owner.mainHandler.post(new androidx.core.widget.b_2(this, 2));
   }

   @Override
   public final void u1(c1_2 error) {
   }

   @Override
   public final void N0() {
   }

   @Override
   public final void a1(f1_2 player, h5.b_2.b_3 events) {
   }

   @Override
   public final void K0() {
   }

   @Override
   public final void W() {
   }

   @Override
   public final void v() {
   }

}
