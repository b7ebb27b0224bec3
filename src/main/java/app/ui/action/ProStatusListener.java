/*
 * Turns purchase callbacks into PurchaseManager's purchased flag; the toggle and remove callbacks
 * do nothing.
 */
package app.ui.action;

import androidx.annotation.Nullable;

import app.filter2.PurchaseManager;
import app.state.ResultListener;
import app.billing.result.PurchaseError;
import app.billing.result.PurchaseResult;

import java.util.List;

public final class ProStatusListener implements ResultListener {
    @Override
    public final void onItemSelected(boolean z, PurchaseError purchaseError) {
        // Only a success sets the flag, and a failure leaves the current value unchanged.
        if (z) {
            PurchaseManager.getInstance().setPurchased(true);
        }
    }

    @Override
    public final void onItemToggled(boolean z, PurchaseResult purchaseResult) {
    }

    @Override
    public final void onItemsChanged(@Nullable List list) {
        boolean z = false;
        // A list with 1 or more entries gives true, and a null or empty list gives false, which
        // clears an earlier purchase.
        if (list != null && list.size() > 0) {
            z = true;
        }
        PurchaseManager.getInstance().setPurchased(z);
    }

    @Override
    public final void onItemRemoved(PurchaseResult purchaseResult) {
    }
}
