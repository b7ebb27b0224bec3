/*
 * Shows the terms of service page in a WebView, with the same toolbar, white bars and back
 * handling as the subscription info screen. The system back key goes back through the page history
 * until there is none and then closes with a slide-down transition. The toolbar icon closes at
 * once.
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

import app.ui.action.TermsWebViewClient;
import app.ui.action.LocalizedActivity;

import app.toolbar.ToolbarHelper;

public class TermsServiceActivity extends LocalizedActivity implements View.OnClickListener {

    public WebView webView;
    public ToolbarHelper toolbarHelper;
    public ImageView backIcon;

    @Override
    public final void onBackPressed() {
        // When the WebView has history, back goes back one page and the activity stays open. Only
        // an empty history lets the activity close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    @Override
    public void onClick(View v) {
        // The click listener is registered only on the toolbar icon, and this ID check makes any
        // other view's click do nothing.
        if (v.getId() == R.id.toolbar_left_side_icon) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_service);

        // Dark icons on the white bars set below. The light navigation-bar flag needs API 26, so
        // before that only the status-bar flag is set.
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
        headerText.setText("Terms of Service");


        // This screen looks up the webviewTerm ID from its own layout instead of the webview ID.
        webView = findViewById(R.id.webviewTerm);
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        // JavaScript is on, and wide-viewport plus overview mode scale the page to fit the screen
        // width. Text is drawn one size smaller.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("https://appstudio.example/apps/n/add-music-to-video/terms-of-use/");
        // TermsWebViewClient is attached after the load has started.
        webView.setWebViewClient(new TermsWebViewClient(this));

        backIcon.setOnClickListener(this);


    }


}
