/* Stands in for an R8-named library object that AppUtils keeps as a shared lock; no member is
 * used. */
package o2;

/** A plain object to synchronize on. */
public final class a_2 {
}
