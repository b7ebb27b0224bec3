/*
 * Runs the app's landing screen: a home tab and a drafts tab share one frame, alongside a capture
 * button, a splash overlay and first-run prompts. onCreate either hands off to the export screen
 * while an export is running, or clears saved editing state and picks the starting tab from the
 * launching intent or shows the splash. Fragment swaps requested while paused are kept in
 * pendingNavigation and replayed by onResume. Camera and gallery results arrive in
 * onActivityResult, where a gallery pick is forwarded to MainActivity and a cancel wipes the saved
 * editing state. The connectivity monitor runs from onStart until onStop.
 */
package com.galdafen.addmusictovideo.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.genericdialog.DialogUtils;

import app.velvetec.NetworkMonitor;
import app.velvetec.MusicLoader;

import connectivity.ConnectivityObserver;

import app.landing.DraftFragment;
import app.landing.HomeFragment;

import app.ui.action.LocalizedActivity;
import app.ui.action.ViewClickListener;
import app.ui.action.FadeOnTouchListener;
import app.ui.action.HomeFragmentClickListener;
import app.ui.action.LandingMenuClickListener;
import app.ui.action.TakeVideoClickListener;

import app.core.AppUtils;

import app.callbacks.ActivityResultCallback2;
import app.callbacks.PlaybackControls;

import java.util.ArrayList;
import java.util.Objects;

import app.filter2.CameraCaptureHelper;
import app.filter2.EditorPrefs;

import app.transcode.CodecUtil;
import app.transcode.VideoCodecInfo;

import app.dialog.TermsPolicyDialog;

import media.MediaItem;

import permissions.StoragePermissionRequest;

public class LandingActivity extends LocalizedActivity implements ActivityResultCallback2, View.OnClickListener {


    public ConstraintLayout homeLayout, draftLayout;
    public ImageView captureVideoIcon, homeIcon, draftIcon;
    public TextView homeText, draftText;
    public ConstraintLayout splashHolder, rootHolder;
    public ImageView splashView;
    public TermsPolicyDialog settingsPrompt;
    public CameraCaptureHelper mediaCapture;
    public NetworkMonitor adManager;
    /**
     * Whether the last connectivity probe found the network; starts true because onCreate loads
     * the music list already.
     */
    public boolean networkConnected = true;
    public FragmentManager fragmentManager;
    public com.galdafen.genericdialog.GenericDialog promptDialog;
    public StoragePermissionRequest storageChecker;
    /**
     * Set in onCreate to the value AppUtils.getScreenWidth() returns; being static, every instance
     * of this activity shares it.
     */
    public static int displayFlags;
    /**
     * Set only on a fresh start that shows the splash; onStart schedules the delayed splash task
     * only while this is true.
     */
    public boolean showSplash;
    /**
     * Reused across gallery results: it is cleared before each new selection is copied in.
     */
    public ArrayList<MediaItem> selectedMedia = new ArrayList<>();
    public boolean canNavigate = true;
    /**
     * True between onPause and onResume; navigateToFragment checks it so that no fragment
     * transaction is committed after state may already have been saved.
     */
    public boolean isPaused = false;
    /**
     * Holds at most one deferred navigation; a second request while paused replaces the first, so
     * only the latest tab request survives.
     */
    public Runnable pendingNavigation = null;

    @Override
    public final void startForResult(int i, Intent intent, int code) {
        startActivityForResult(intent, code);
        overridePendingTransition(R.anim.slide_from_bottom, R.anim.no_animation);
    }


    /**
     * Ignores the destination and only resets the tab styling to home active.
     */
    @Override
    public final void startActivityFor(Class destination) {

        highlightTab(homeIcon, draftIcon, homeText, draftText);
    }

    /**
     * The first icon and text get the active color and the second pair gets the inactive one, so
     * argument order picks the highlighted tab; for example, highlightTab(draftIcon, homeIcon,
     * draftText, homeText) marks drafts active.
     */
    public final void highlightTab(ImageView leftSide, ImageView rightSide, TextView leftText, TextView rightText) {
        /*
         * LEFT SIDE ACTIVE
         * */
        leftSide.setColorFilter(ContextCompat.getColor(LandingActivity.this, R.color.select_active_color), PorterDuff.Mode.SRC_IN);
        rightSide.setColorFilter(ContextCompat.getColor(LandingActivity.this, R.color.text_inactive_color), PorterDuff.Mode.SRC_IN);
        leftText.setTextColor(getResources().getColor(R.color.select_active_color));
        rightText.setTextColor(getResources().getColor(R.color.text_inactive_color));
    }

    public final void navigateToFragment(Fragment fragment, String tag) {
        // Committing a transaction after onSaveInstanceState throws IllegalStateException, so
        // while paused the request is wrapped in a lambda that calls this method again from
        // onResume.
        if (!isPaused) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                    .replace(R.id.landing_frameLayout, fragment, tag)
                    .commit();
        } else {
            // Save pending operation to run on resume
            pendingNavigation = () -> navigateToFragment(fragment, tag);
        }
    }

    @Override
    public final void onActivityResult(int i, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(i, resultCode, intent);
        // Request codes: 2 shares the capture as video/mp4, 3 as image/jpeg, and 1 carries a
        // gallery selection in the MEDIA_FILES extra, the same key PickerActivity.onFilesPicked
        // puts in its result.
        if (resultCode == RESULT_OK) {
            if (i == 2) {
                mediaCapture.shareToApp("video/mp4");
            } else if (i == 3) {
                // IMAGE captured
                mediaCapture.shareToApp("image/jpeg");
            } else if (i == 1) {
                // GALLERY PICK
                if (intent != null) {
                    selectedMedia.clear();
                    // requireNonNull throws if the result carries no MEDIA_FILES list, rather than
                    // forwarding an empty selection.
                    selectedMedia.addAll(Objects.requireNonNull(
                            intent.getParcelableArrayListExtra("MEDIA_FILES")
                    ));
                    Intent intentx = new Intent(LandingActivity.this, MainActivity.class);
                    intentx.putExtra("MEDIA_FILES", selectedMedia);
                    // CLEAR_TASK together with NEW_TASK drops this activity and the rest of its
                    // task, so MainActivity starts as the only screen.
                    intentx.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    startActivity(intentx);

                }
            }
        }
        // USER CANCELLED
        if (resultCode == RESULT_CANCELED && (i == 2 || i == 3 || i == 1)) {
            try {
                EditorPrefs evp = new EditorPrefs(this);
                evp.saveCurrentProcessContent(null);
                evp.saveContentInProcessing(null);
                evp.clearEditPageItemOffset();
                evp.clearCanvasPresetId();
                mediaCapture.deletePending();
            } catch (SecurityException ignored) {
            }
        }
    }


    @Override
    public final void onBackPressed() {
        // finishAffinity closes this activity and the ones below it in the task that share its
        // affinity, so back from the landing screen leaves the app.
        this.finishAffinity();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_landing);
        overridePendingTransition(R.anim.slide_out_down, R.anim.slide_in_down);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.landing_bottom_part_bg_color));

        LandingActivity.displayFlags = AppUtils.getScreenWidth();
        AppUtils.getScreenHeight();

        captureVideoIcon = findViewById(R.id.landing_page_capture_video_iv);
        homeLayout = findViewById(R.id.landing_page_home_layout);
        draftLayout = findViewById(R.id.landing_page_draft_layout);

        homeIcon = findViewById(R.id.landing_page_home_iv);
        draftIcon = findViewById(R.id.landing_page_draft_iv);
        homeText = findViewById(R.id.landing_page_home_tv);
        draftText = findViewById(R.id.landing_page_draft_tv);
        splashView = findViewById(R.id.splash_view);
        splashHolder = findViewById(R.id.splash_holder);
        rootHolder = findViewById(R.id.root_holder);
        mediaCapture = new CameraCaptureHelper(this, this);

        settingsPrompt = new TermsPolicyDialog(this);
        storageChecker = new StoragePermissionRequest(this, null, true, true);

        this.homeLayout.setOnTouchListener(new FadeOnTouchListener(this.homeLayout));
        this.draftLayout.setOnTouchListener(new FadeOnTouchListener(this.draftLayout));
        this.captureVideoIcon.setOnTouchListener(new FadeOnTouchListener(this.captureVideoIcon));

        fragmentManager = getSupportFragmentManager();

        homeLayout.setOnClickListener(new HomeFragmentClickListener(this));
        draftLayout.setOnClickListener(new LandingMenuClickListener(this));
        captureVideoIcon.setOnClickListener(new TakeVideoClickListener(this));

        // While ExportService reports an export in progress, the landing screen is skipped:
        // ExportActivity opens with openingExportActivity set and this activity finishes.
        if (ExportService.exporting) {
            Intent intent = new Intent(LandingActivity.this, ExportActivity.class);
            intent.putExtra("openingExportActivity", true);
            startActivity(intent);
            finish();
        } else {
            // No export in progress
            ExportService.resetExportState();
            // Outside an export, any half-finished editing session left in EditorPrefs is cleared,
            // and each codec's frameRateBonus is set back to 0.
            EditorPrefs emp = new EditorPrefs(this);
            emp.saveCurrentProcessContent(null);
            emp.saveContentInProcessing(null);
            emp.clearEditPageItemOffset();
            emp.clearCanvasPresetId();

            for (VideoCodecInfo info : CodecUtil.getVideoCodecs()) {
                info.frameRateBonus = 0;
            }
        }

        // The landing_screen_draft extra picks the tab: true opens drafts, present but false opens
        // home, and absent falls through to the splash on a fresh start or to home when state is
        // restored.
        boolean isDraftItemSelected = getIntent() != null && getIntent().hasExtra("landing_screen_draft") && getIntent().getBooleanExtra("landing_screen_draft", false);
        boolean isHomeItemSelected = getIntent() != null && getIntent().hasExtra("landing_screen_draft");

        if (isDraftItemSelected) {
            highlightTab(draftIcon, homeIcon, draftText, homeText);
            navigateToFragment(new DraftFragment(), "DraftFragment");
        } else if (isHomeItemSelected) {
            highlightTab(homeIcon, draftIcon, homeText, draftText);
            showHomeFragment();
        } else {
            if (bundle == null) {
                /*
                 * Show splash. Only on a fresh start, not when state is restored.
                 * */
                splashHolder.setVisibility(View.VISIBLE);
                rootHolder.setVisibility(View.GONE);
                showSplash = true;
                splashHolder.setOnClickListener(this);
            } else {
                // Show the home screen
                highlightTab(homeIcon, draftIcon, homeText, draftText);
                showHomeFragment();
            }
        }

// RESTORE URI IF NEEDED

        if (mediaCapture != null) {
            // Reads back what onSaveInstanceState stored under last_captured_uri, so a capture
            // launched before the activity was recreated can still be handled in onActivityResult.
            mediaCapture.restoreState(bundle);
        }

        adManager = new NetworkMonitor();
        // Runs on every create, which is why networkConnected starts as true.
        MusicLoader.loadMusicList(this);

        String filterImageName = String.format("filterimage_%s", "effect_def");
        getResources().getIdentifier(filterImageName, "drawable", getPackageName());

        String thumbnailImageName = String.format("t_%s", "deafault");
        getResources().getIdentifier(thumbnailImageName, "drawable", getPackageName());

    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public final void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        isPaused = false;
        if (pendingNavigation != null) {
            pendingNavigation.run();
            pendingNavigation = null;
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The URI is saved only when a capture exists; onCreate passes this bundle to
        // restoreState.
        if (mediaCapture != null && mediaCapture.lastCapturedUri != null) {
            outState.putString("last_captured_uri",
                    mediaCapture.lastCapturedUri.toString());
        }
    }

    @Override
    public final void onStart() {
        // Monitoring starts here with a ConnectivityObserver and stops in onStop, so it runs only
        // while the screen is visible.
        if (adManager != null) {
            adManager.start(new ConnectivityObserver(this, 2));
        }
        super.onStart();
        ((PlaybackControls) getApplicationContext()).pause();

        ContentResolver resolver = this.getApplicationContext().getContentResolver();
        // The developer option is read as an int with default 0, so a missing value counts as off;
        // a value of 1 means activities are destroyed as soon as they leave the screen.
        int settingValue = Settings.System.getInt(resolver, Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        // At most one prompt runs per start, in this priority order: the settings warning, then
        // the splash animation, then the terms dialog while the KEY_SHOW_DIALOG preference is true
        // (it defaults to true).
        if (settingValue == 1) {
            String title = "To avoid app malfunction, please \n disable option [Don't keep activities]";
            promptDialog = DialogUtils.createDialog(this, title, "Modify Settings", null, null, new ViewClickListener(this, 1));
            promptDialog.show();
        } else if (splashHolder != null && splashHolder.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.splash_zoom_out);
            splashView.startAnimation(animation);
            if (showSplash) {
                //show splash for 3 seconds
                new Handler().postDelayed(new androidx.core.widget.b_2(this, 4), 3000L);
            }
        } else if (getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE).getBoolean("KEY_SHOW_DIALOG", true)) {
            // Checking the dialog's own showing state keeps a second copy from stacking when
            // onStart runs again while it is open.
            boolean isDialogShowing = (settingsPrompt.dialog != null && settingsPrompt.dialog.isShowing());
            if (!isDialogShowing) {
                settingsPrompt.show();
            }
        }
    }


    @Override
    public final void onStop() {
        // As in onStart, playback is paused through the application object, which must implement
        // PlaybackControls or the cast fails.
        super.onStop();
        ((PlaybackControls) getApplicationContext()).pause();
        if (adManager != null) {
            adManager.stop();
        }
    }

    /**
     * Always builds a new HomeFragment that replaces whatever fills the frame; it is deferred
     * while paused like any other navigation.
     */
    public final void showHomeFragment() {
        navigateToFragment(new HomeFragment(), "HomeFragment");
    }

}
