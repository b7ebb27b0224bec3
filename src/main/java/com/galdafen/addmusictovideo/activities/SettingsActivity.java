/*
 * Shows a settings screen as a vertical list of nine menu item objects, rendered by
 * SettingsAdapter in the order they are added. The toolbar views are stored in an ActivityViews
 * helper, and the close button's ActivityBackListener is built from that helper. finish() adds a
 * slide-down exit animation.
 */
package com.galdafen.addmusictovideo.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.ui.action.LocalizedActivity;

import app.ralletia.ActivityBackListener;
import app.ralletia.ActivityViews;

import java.util.ArrayList;
import java.util.List;

import app.menu.GeneralMenuItem;
import app.menu.SeparatorMenuItem;
import app.menu.OthersMenuItem;
import app.menu.PrivacyPolicyMenuItem;
import app.menu.AboutMenuItem;
import app.menu.FeedbackMenuItem;
import app.menu.SubscriptionMenuItem;
import app.menu.TermsOfServiceMenuItem;
import app.menu.SubscriptionInfoMenuItem;

import app.ui.adapters.SettingsAdapter;

public class SettingsActivity extends LocalizedActivity {

    public RecyclerView settingsList;
    /**
     * Raw list of menu item objects; it is passed straight to SettingsAdapter, so adding or
     * reordering entries here changes the rows on screen.
     */
    List settingsMenuItemList = new ArrayList<>();
    public ActivityViews toolbarHelper = new ActivityViews(this);

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_from_top, R.anim.slide_to_bottom);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_settings);

        // The status bar color is set through the helper's activity reference, and the navigation
        // bar color directly on this activity's window.
        toolbarHelper.activity.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.gallery_rv_color));

        settingsList = findViewById(R.id.setting_recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        settingsList.setLayoutManager(layoutManager);

        // Display order is fixed by this sequence: three items, a separator, then five more.
        // Inserting an item shifts every row after it.
        settingsMenuItemList.add(new GeneralMenuItem(this));
        settingsMenuItemList.add(new AboutMenuItem(this));
        settingsMenuItemList.add(new FeedbackMenuItem(this));
        settingsMenuItemList.add(new SeparatorMenuItem(this));
        settingsMenuItemList.add(new OthersMenuItem(this));
        settingsMenuItemList.add(new SubscriptionMenuItem(this));
        settingsMenuItemList.add(new TermsOfServiceMenuItem(this));
        settingsMenuItemList.add(new PrivacyPolicyMenuItem(this));
        settingsMenuItemList.add(new SubscriptionInfoMenuItem(this));
        SettingsAdapter adapter = new SettingsAdapter(settingsMenuItemList);
        settingsList.setAdapter(adapter);


        ConstraintLayout layout = findViewById(R.id.settings_layout);
        // The toolbar and back button are stored on the helper before the listener is created, so
        // the ActivityBackListener has them when it is built.
        toolbarHelper.toolbar = layout.findViewById(R.id.settings_toolbar_view);
        toolbarHelper.backButton = toolbarHelper.toolbar.findViewById(R.id.close_button);
        TextView textTitle = toolbarHelper.toolbar.findViewById(R.id.project_name_tv);
        textTitle.setText("Settings");
        toolbarHelper.backButton.setOnClickListener(new ActivityBackListener(toolbarHelper));


    }
}
