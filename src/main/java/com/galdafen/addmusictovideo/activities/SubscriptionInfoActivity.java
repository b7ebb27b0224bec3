/*
 * Shows a subscription information page in a WebView under a white toolbar and white system bars.
 * The system back key first steps back through the page history and only leaves when there is
 * none. The toolbar icon always leaves at once. Both exits use the same slide-down transition.
 */
package com.galdafen.addmusictovideo.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.galdafen.addmusictovideo.R;

import app.ui.action.SubscriptionInfoWebClient;
import app.ui.action.LocalizedActivity;

import app.toolbar.ToolbarHelper;

public class SubscriptionInfoActivity extends LocalizedActivity implements View.OnClickListener {

    public WebView webView;
    public ToolbarHelper toolbarHelper;
    public ImageView backIcon;

    @Override
    public final void onBackPressed() {
        // Back first walks the WebView's own history, so pages opened from links are left one at a
        // time before the activity closes.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    @Override
    public void onClick(View v) {
        // The toolbar icon skips the page history and closes the screen immediately.
        if (v.getId() == R.id.toolbar_left_side_icon) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout named activity_privacy_policy; the view IDs looked up below must
        // exist in it.
        setContentView(R.layout.activity_privacy_policy);

        // Dark system-bar icons for the white bars set below. The light navigation-bar flag needs
        // API 26, so on API 23 to 25 only the status bar gets dark icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));

        toolbarHelper = ToolbarHelper.create(this);
        backIcon = findViewById(R.id.toolbar_left_side_icon);
        TextView headerText = findViewById(R.id.toolbar_center_header_text);
        headerText.setText("Subscription Info");

        webView = findViewById(R.id.webview);
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        // JavaScript is enabled, and the page is laid out at its wide viewport and then zoomed out
        // to fit the screen width.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("https://appstudio.example/apps/n/add-music-to-video/about-subscription/");
        // SubscriptionInfoWebClient is attached after loadUrl has been called.
        webView.setWebViewClient(new SubscriptionInfoWebClient(this));

        backIcon.setOnClickListener(this);

    }
}
