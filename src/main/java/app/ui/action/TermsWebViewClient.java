/*
 * WebView client for the terms page. It dismisses the toolbar helper each time a page finishes
 * loading.
 */
package app.ui.action;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdafen.addmusictovideo.activities.TermsServiceActivity;

public final class TermsWebViewClient extends WebViewClient {
    public final TermsServiceActivity activity;

    public TermsWebViewClient(TermsServiceActivity termsServiceActivity) {
        this.activity = termsServiceActivity;
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        this.activity.toolbarHelper.dismiss();
    }
}
