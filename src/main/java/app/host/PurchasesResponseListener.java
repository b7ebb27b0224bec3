/*
 * Callback that receives the result and purchase list of a purchases query. Both arguments are
 * marked non-null.
 */
package app.host;

import androidx.annotation.NonNull;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {
    public void onQueryPurchasesResponse(@NonNull BillingResult billingResult, @NonNull List<Purchase> purchases);
}
