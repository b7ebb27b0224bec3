/*
 * WebView client for the subscription info page. It dismisses the toolbar helper when a page
 * finishes loading and turns the support mail link into a feedback mail.
 */
package app.ui.action;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.filter2.FeedbackMailer;
import com.galdafen.addmusictovideo.activities.SubscriptionInfoActivity;

public final class SubscriptionInfoWebClient extends WebViewClient {
    public final SubscriptionInfoActivity activity;

    public SubscriptionInfoWebClient(SubscriptionInfoActivity subscriptionInfoActivity) {
        this.activity = subscriptionInfoActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.toolbarHelper.dismiss();
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        // Only this exact mail link, compared without regard to case, starts the feedback mailer;
        // other links do nothing.
        if (str.equalsIgnoreCase("mailto:support@company.example")) {
            FeedbackMailer.sendFeedback(this.activity);
        }
        // Returning true keeps the WebView from loading any link passed to this method, so the
        // page itself never navigates.
        return true;
    }
}
