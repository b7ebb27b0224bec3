/*
 * Shows the privacy policy page in a WebView under a toolbar with a back icon, on white system
 * bars. The device back key steps back through the page history before leaving, while the toolbar
 * icon always leaves.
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

import app.ui.action.LocalizedActivity;
import app.ui.action.PrivacyPolicyWebClient;

import app.toolbar.ToolbarHelper;

public class PrivacyPolicyActivity extends LocalizedActivity implements View.OnClickListener {
    public WebView webView;
    public ImageView backIcon;
    public ToolbarHelper settingsHelper;


    @Override
    public final void onBackPressed() {
        // Back walks the WebView's history first; only when no history is left does the activity
        // finish with the slide-down animation.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_privacy_policy);
        // From API 26, both bars get dark icons to suit the white background; API 23 to 25 can do
        // this only for the status bar, and older versions keep the default light icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.white));

        settingsHelper = ToolbarHelper.create(this);
        backIcon = findViewById(R.id.toolbar_left_side_icon);
        TextView headerText = this.findViewById(R.id.toolbar_center_header_text);
        headerText.setText("Privacy Policy");
        webView = findViewById(R.id.webview);
        webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.loadUrl("https://policy.example/privacy-policy/");
        webView.setWebViewClient(new PrivacyPolicyWebClient(this));
        this.backIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_left_side_icon)
        {
            // Calls the superclass back handling directly, skipping the history check in
            // onBackPressed, so the toolbar icon leaves even after links were followed.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);
        }
    }
}
