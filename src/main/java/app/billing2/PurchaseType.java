/*
 * Three-valued purchase kind with the constants INAPP, SUBS and NONE; it carries no data or
 * behaviour.
 */
package app.billing2;

public enum PurchaseType {
    INAPP,
    SUBS,
    NONE;

    private PurchaseType() {
    }
}
