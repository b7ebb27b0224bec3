package app.playback2;

import android.os.Handler;
import android.os.Looper;

import g5.c1_2;
import g5.f1_2;
import g5.o_2;

import g7.q_2;

import i6.r_2;

/**
 * Listener holding one o_2 player. Only u1 has a body, and every other h5.b_2 callback is an empty
 * override.
 */
public final class ErrorListener implements h5.b_2 {

   /**
    * Final and set once in the constructor. The runnable posted from u1 is built from this
    * reference.
    */
   public final o_2 player;

   public ErrorListener(o_2 player) {
      this.player = player;
   }

   /**
    * Errors whose field a is anything other than 1004 are ignored. error must be non-null, because
    * its field is read unconditionally.
    */
   @Override
   public final void u1(c1_2 error) {
      // Error code 1004 is handled by posting to the main thread.
      if (error.a == 1004) {
         // A new Handler on the main Looper is created for each matching error. The runnable
         // therefore runs on the main thread whichever thread delivered the callback, and only
         // after u1 has returned.
         Handler handler = (new Handler(Looper.getMainLooper()));
         o_2 target = this.player;
         // The runnable keeps a reference to target until the main thread executes it. Two 1004
         // errors in a row queue two separate runnables.
         handler.post(new androidx.core.widget.c_2(target, 3));
      }

   }

   @Override
   public final void q(j5.e_2 info) {
   }

   @Override
   public final void C() {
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
   public final void b0(int state) {
   }

   @Override
   public final void I0() {
   }

   @Override
   public final void N0() {
   }

   @Override
   public final void a1(f1_2 player, h5.b_2.b_3 events) {
   }

   @Override
   public final void C0() {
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
