/* Stands in for the R8-merged class whose instance AppUtils keeps as intrinsics; no member is
 * used. */
package s6;

/** An instance that AppUtils holds and nothing reads. */
public final class c_2 {
}
