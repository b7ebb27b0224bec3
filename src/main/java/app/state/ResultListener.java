/*
 * Defines the callbacks for purchase outcomes: a selection with an error, a toggle with a result,
 * a removal, and a changed item list, which may be null.
 */
package app.state;

import androidx.annotation.Nullable;

import java.util.List;

import app.billing.result.PurchaseResult;
import app.billing.result.PurchaseError;

public interface ResultListener {
    void onItemSelected(boolean billingNeeded, PurchaseError error);

    void onItemToggled(boolean b, PurchaseResult result);

    void onItemRemoved(PurchaseResult purchaseResult);

    void onItemsChanged(@Nullable List items);
}
