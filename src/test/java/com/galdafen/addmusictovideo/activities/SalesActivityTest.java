/*
 * Checks that SalesActivity shows its subscribe button while PurchaseManager reports no purchase.
 * After PlayBillingClient is told the monthly product is bought, it shows the pro-member text
 * instead.
 */
package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.filter2.PurchaseManager;
import billingclient.PlayBillingClient;

/** Pro subscription: the billing stand-in answers "not purchased" unless the test buys. */
@RunWith(RobolectricTestRunner.class)
public class SalesActivityTest {
    @Test
    public void offersSubscriptionUntilBought() {
        SalesActivity sales = Robolectric.buildActivity(SalesActivity.class).setup().get();
        // Idling first lets any posted billing callbacks run before the purchase state is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(PurchaseManager.getInstance().isPurchased());
        assertEquals(View.VISIBLE, sales.subscribeButton.getVisibility());

        // A fresh activity is built afterwards so its own query sees the purchase; the finally
        // block clears it so later tests start unpurchased.
        PlayBillingClient.setPurchasedForTest("bcl_droid_amtv_monthly");
        try {
            SalesActivity bought = Robolectric.buildActivity(SalesActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(PurchaseManager.getInstance().isPurchased());
            assertEquals(View.VISIBLE, bought.proMemberText.getVisibility());
        } finally {
            PlayBillingClient.setPurchasedForTest(null);
        }
    }
}
