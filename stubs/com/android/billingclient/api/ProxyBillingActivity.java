// Stands in for Play Billing's com.android.billingclient.api.ProxyBillingActivity (not served by Maven Central).
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen that would show the store's purchase dialog from the BUY_INTENT extra. There is no
 * store here, so it closes at once and nothing is bought.
 */
public class ProxyBillingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
