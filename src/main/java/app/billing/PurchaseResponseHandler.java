/*
 * Receives purchase update and in-app query callbacks from the billing client and reports each one
 * to a single BillingConnector. A successful update sends any purchases to processPurchases. Error
 * codes 1 through 8 each log a message and post a log runnable to the connector's main handler.
 * Codes -3 and -1 and any unlisted code are only logged. A successful in-app query processes its
 * list as INAPP whether or not the list is empty, and a failed query is only logged.
 */
package app.billing;

import android.util.Log;

import app.billing2.PurchaseType;
import app.error.BillingErrorInfo;
import app.host.BillingResult;
import app.host.PurchasesResponseListener;
import app.host.PurchasesUpdatedListener;

import java.util.List;

public final class PurchaseResponseHandler implements PurchasesUpdatedListener, PurchasesResponseListener {
    public final BillingConnector billing;

    public PurchaseResponseHandler(BillingConnector billing) {
        this.billing = billing;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult result, List purchasesList) {
        BillingConnector billingConnector = this.billing;
        Log.e("xyz", "purchase response code " + result.responseCode + ", " + result.debugMessage);
        StringBuilder stringBuilder;
        // Codes -3 and -1 share one branch that only logs; nothing is posted to the main handler.
        switch (result.responseCode) {
            case -3:
            case -1:
                billingConnector.log("Initialization error: service disconnected/timeout. Trying to reconnect...");
                return;
            case 0:
                Log.e("xyz", "init ok. call process purchase if purchases != null " + (purchasesList != null));
                // On success with a null list, nothing is processed.
                if (purchasesList != null) {
                    // Passes NONE with the flag false, whereas both purchase queries pass their
                    // own type with the flag true.
                    billingConnector.processPurchases(PurchaseType.NONE, purchasesList, false);
                }
                return;
            case 1:
                stringBuilder = new StringBuilder("User pressed back or canceled a dialog. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                // Codes 1 to 8 use four runnable classes in pairs, with flag 0 for the lower code
                // and 1 for the higher: 1 and 5 use BillingErrorLogRunnable, 2 and 6
                // BillingResponseLogRunnable, 3 and 7 ResultLogTask, and 4 and 8
                // BillingCodeLogRunnable.
                billingConnector.mainHandler().post(new BillingErrorLogRunnable(billingConnector, result, 0));
                return;
            case 2:
                stringBuilder = new StringBuilder("Network connection is down. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new BillingResponseLogRunnable(billingConnector, result, 0));
                return;
            case 3:
                stringBuilder = new StringBuilder("Billing API version is not supported for the type requested. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new ResultLogTask(billingConnector, result, 0));
                return;
            case 4:
                stringBuilder = new StringBuilder("Requested product is not available for purchase. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new BillingCodeLogRunnable(billingConnector, result, 0));
                return;
            case 5:
                stringBuilder = new StringBuilder("Invalid arguments provided to the API. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new BillingErrorLogRunnable(billingConnector, result, 1));
                return;
            case 6:
                stringBuilder = new StringBuilder("Fatal error during the API action. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new BillingResponseLogRunnable(billingConnector, result, 1));
                return;
            case 7:
                stringBuilder = new StringBuilder("Failure to purchase since item is already owned. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new ResultLogTask(billingConnector, result, 1));
                return;
            case 8:
                stringBuilder = new StringBuilder("Failure to consume since item is not owned. Response code: ");
                billingConnector.log(stringBuilder.append(result.responseCode).toString());
                billingConnector.mainHandler().post(new BillingCodeLogRunnable(billingConnector, result, 1));
                return;
            // Any other code, such as -2 or anything above 8, is only logged, using a
            // BillingErrorInfo built from the debug message and the code.
            default:
                stringBuilder = new StringBuilder("Initialization error: ");
                billingConnector.log(stringBuilder.append(new BillingErrorInfo(result.debugMessage, result.responseCode)).toString());
                return;
        }
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List purchaseList) {
        BillingConnector billingConnector = this.billing;
        // As in the subscription query, an empty list still reaches processPurchases; only a
        // nonzero code skips processing.
        if (result.responseCode == 0) {
            if (purchaseList.isEmpty()) {
                billingConnector.log("Query IN-APP Purchases: the list is empty");
            } else {
                billingConnector.log("Query IN-APP Purchases: data found and progress");
            }
            billingConnector.processPurchases(PurchaseType.INAPP, purchaseList, true);
        } else {
            billingConnector.log("Query IN-APP Purchases: failed");
        }
    }
}
