/*
 * WebView client for the privacy policy page that keeps every link inside the page and dismisses
 * the settings helper after loading.
 */
package app.ui.action;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.filter2.FeedbackMailer;

import com.galdafen.addmusictovideo.activities.PrivacyPolicyActivity;

public final class PrivacyPolicyWebClient extends WebViewClient {

    public final PrivacyPolicyActivity activity;

    public PrivacyPolicyWebClient(PrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The comparison ignores case, and only this exact link opens the feedback mailer.
        if (url.equalsIgnoreCase("mailto:support@app.example")) {
            FeedbackMailer.sendFeedback(activity);
        }
        // True is returned for every URL, so the WebView never navigates away.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.settingsHelper.dismiss();
    }
}
