/*
 * Shows a finished video with a preview player and a grid of share targets. It also decides, when
 * the screen starts, whether to show a review prompt or an ad. onCreate only builds the grid and
 * the ExoPlayer when media permission is granted; otherwise it shows a warning dialog. The
 * player's lifecycle follows the activity: onStop stops it, onStart sets the item and prepares
 * again, onPause pauses through the preview's click handler, and onDestroy releases it. The
 * openedFromExport flag, read from the intent, changes back navigation and whether ClipManager is
 * released.
 */
package com.galdafen.addmusictovideo.activities;

import app.frames.FrameLoader;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.genericdialog.DialogUtils;

import app.ui.action.ClickDispatcher;
import app.ui.action.LocalizedActivity;
import app.ui.action.ViewClickListener;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import app.ralletia.PlayerController;
import app.ralletia.PlayerStateListener;
import app.ralletia.SeekBarTrackingListener;

import java.util.ArrayList;
import java.util.List;

import app.filter2.ClipManager;
import app.filter2.MediaUtils;
import app.filter2.PurchaseManager;
import app.filter2.ViewUtils;

import app.share.ShareSession;
import app.share.ShareHelper;
import app.share.ShareTarget;
import app.share.FirstShareTarget;
import app.share.SecondShareTarget;
import app.share.ThirdShareTarget;
import app.share.FourthShareTarget;
import app.share.FifthShareTarget;
import app.share.SixthShareTarget;
import app.share.SeventhShareTarget;
import app.share.EighthShareTarget;
import app.share.NinthShareTarget;
import app.share.TenthShareTarget;
import app.share.EleventhShareTarget;
import app.share.TwelfthShareTarget;
import app.share.ThirteenthShareTarget;
import app.share.FourteenthShareTarget;

import app.ui.adapters.ShareAdapter;

import app.media2.MediaManager;

import app.playback2.FrameCallback;

import app.util.Throttle;
import app.util.ThrottleRegistry;

import ratingdialog.ContextHolder;
import ratingdialog.PreferenceStore;
import ratingdialog.RatingDialogShower;

public class ShareActivity extends LocalizedActivity {

    public RecyclerView shareRecyclerView;
    public PlayerController shareHolder = new PlayerController(this);
    /**
     * True when the intent extra openingExportActivity was set. Back then restarts the landing
     * screen as a new task instead of returning to the previous screen.
     */
    public boolean openedFromExport;

    @Override
    public final void onBackPressed() {
        if (openedFromExport) {
            // The flag is cleared before finishing. NEW_TASK together with CLEAR_TASK discards the
            // existing back stack, so the landing screen becomes the only activity.
            openedFromExport = false;
            finish();
            Intent intent = new Intent(this, LandingActivity.class);
            intent.putExtra("landing_screen_draft", Boolean.FALSE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);

        } else {
            // Normal return to the previous screen, with a slide-right transition.
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_share);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.edit_bottom_segment_color));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);


        Activity activity = ShareActivity.this;
        // Everything that touches the video, including the grid, the preview views and the player,
        // is built only in this branch. Without permission, player stays null, which is why the
        // lifecycle methods check it.
        if (MediaUtils.hasMediaPermission(activity)) {
            Toast.makeText(this, getResources().getString(R.string.export_completed), Toast.LENGTH_SHORT).show();
            Uri videoUri = Uri.parse(getIntent().getStringExtra("videoUri"));
            openedFromExport = getIntent().getBooleanExtra("openingExportActivity", false);


            shareRecyclerView = findViewById(R.id.share_recycle_view);
            // Four columns, so the fourteen targets added below take four rows: 4 + 4 + 4 + 2.
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 4);
            shareRecyclerView.setLayoutManager(layoutManager);
            List<ShareTarget> shareTargets = new ArrayList<>();

            // Every target receives the same video Uri. The order of the adds is the order of
            // cells in the grid.
            if (videoUri != null) {
                FirstShareTarget firstShareTarget = new FirstShareTarget(this);
                firstShareTarget.shareUri = videoUri;
                shareTargets.add(firstShareTarget);

                SecondShareTarget secondShareTarget = new SecondShareTarget(this);
                secondShareTarget.shareUri = videoUri;
                shareTargets.add(secondShareTarget);


                ThirdShareTarget thirdShareTarget = new ThirdShareTarget(this);
                thirdShareTarget.shareUri = videoUri;
                shareTargets.add(thirdShareTarget);


                FourthShareTarget fourthShareTarget = new FourthShareTarget(this);
                fourthShareTarget.shareUri = videoUri;
                shareTargets.add(fourthShareTarget);

                FifthShareTarget fifthShareTarget = new FifthShareTarget(this);
                fifthShareTarget.shareUri = videoUri;
                shareTargets.add(fifthShareTarget);

                SixthShareTarget sixthShareTarget = new SixthShareTarget(this);
                sixthShareTarget.shareUri = videoUri;
                shareTargets.add(sixthShareTarget);

                SeventhShareTarget seventhShareTarget = new SeventhShareTarget(this);
                seventhShareTarget.shareUri = videoUri;
                shareTargets.add(seventhShareTarget);

                EighthShareTarget eighthShareTarget = new EighthShareTarget(this);
                eighthShareTarget.shareUri = videoUri;
                shareTargets.add(eighthShareTarget);

                NinthShareTarget ninthShareTarget = new NinthShareTarget(this);
                ninthShareTarget.shareUri = videoUri;
                shareTargets.add(ninthShareTarget);

                TenthShareTarget tenthShareTarget = new TenthShareTarget(this);
                tenthShareTarget.shareUri = videoUri;
                shareTargets.add(tenthShareTarget);


                EleventhShareTarget eleventhShareTarget = new EleventhShareTarget(this);
                eleventhShareTarget.shareUri = videoUri;
                shareTargets.add(eleventhShareTarget);

                TwelfthShareTarget twelfthShareTarget = new TwelfthShareTarget(this);
                twelfthShareTarget.shareUri = videoUri;
                shareTargets.add(twelfthShareTarget);

                ThirteenthShareTarget thirteenthShareTarget = new ThirteenthShareTarget(this);
                thirteenthShareTarget.shareUri = videoUri;
                shareTargets.add(thirteenthShareTarget);

                FourteenthShareTarget fourteenthShareTarget = new FourteenthShareTarget(this);
                fourteenthShareTarget.shareUri = videoUri;
                shareTargets.add(fourteenthShareTarget);

            }

            ShareAdapter shareAdapter = new ShareAdapter(shareTargets);
            shareRecyclerView.setAdapter(shareAdapter);


            ConstraintLayout holderLayout = findViewById(R.id.share_layout);
            shareHolder.holder = holderLayout;
            shareHolder.shareLayout = holderLayout.findViewById(R.id.share_video_layout);


            shareHolder.playerView = holderLayout.findViewById(R.id.playerView);
            shareHolder.shareLayout.setClickable(true);
            shareHolder.shareLayout.setFocusable(true);

            // The preview area and the play button share the same FrameLoader mode, so tapping
            // either one does the same thing.
            shareHolder.shareLayout.setOnClickListener(new FrameLoader(shareHolder, 1));

            shareHolder.playButton = holderLayout.findViewById(R.id.share_close_button);
            shareHolder.shareButton = holderLayout.findViewById(R.id.share_home_button);

            TextView textView = holderLayout.findViewById(R.id.share_header_tag);

            shareHolder.sharePlayButton = holderLayout.findViewById(R.id.share_play);
            shareHolder.sharePlayButton.setImageResource(R.drawable.ic_share_play);

            shareHolder.seekBar = holderLayout.findViewById(R.id.share_seekbar);
            shareHolder.timeText = holderLayout.findViewById(R.id.share_time_duration);


            // playButton and shareButton get different listener classes, both built with mode 2.
            // The permission dialog below reuses ClickDispatcher with mode 2.
            shareHolder.playButton.setOnClickListener(new ViewClickListener(shareHolder, 2));
            shareHolder.shareButton.setOnClickListener(new ClickDispatcher(shareHolder, 2));
            shareHolder.sharePlayButton.setOnClickListener(new FrameLoader(shareHolder, 1));
            shareHolder.seekBar.setOnSeekBarChangeListener(new SeekBarTrackingListener(shareHolder));

            // Read from the same videoUri extra as the share targets, so the preview plays exactly
            // what is shared.
            Uri playbackUri = Uri.parse(shareHolder.activity.getIntent().getStringExtra("videoUri"));
            shareHolder.player = new ExoPlayer.Builder(shareHolder.activity).build();
            // The built-in controls are turned off; the custom play button, seek bar and time text
            // drive the player through the listeners set above.
            shareHolder.playerView.setUseController(false);
            shareHolder.playerView.setPlayer(shareHolder.player);
            MediaItem.Builder mediaItemBuilder = new MediaItem.Builder();
            mediaItemBuilder.setUri(playbackUri);
            shareHolder.mediaItem = mediaItemBuilder.build();
            shareHolder.player.setMediaItem(shareHolder.mediaItem);
            shareHolder.player.prepare();
            shareHolder.player.addListener(new PlayerStateListener(shareHolder));
            // Besides the state listener, a frame metadata callback is attached, and both receive
            // the same PlayerController.
            shareHolder.player.setVideoFrameMetadataListener(new FrameCallback(shareHolder, 1));
            if (openedFromExport) {
                // Only after an export is the clip state released; opened any other way, it is
                // left in place.
                ClipManager.release();
            }

        } else {

            String title = getResources().getString(R.string.warning);
            String message = getString(R.string.no_permission_warning_txt);
            // The dialog's button uses the same ClickDispatcher mode as the share button.
            DialogUtils.showDialog(this, title, message, new ClickDispatcher(shareHolder, 2));
        }

        View bannerView = findViewById(R.id.banner_view);
        // Runs in both branches, so the banner is hidden whether or not permission was granted.
        ViewUtils.hideView(this, bannerView);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops the cached share singletons.
        if (ShareSession.instance == null) {
            ShareSession.instance = new ShareSession(this);
        }
        ShareSession.instance = null;
        ShareHelper.getInstance(this);
        ShareHelper.instance = null;
        // player is null when permission was missing in onCreate, so release runs only if a player
        // was built.
        if (shareHolder.player != null)
            shareHolder.player.release();

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only when the player is actually playing, so that going to the background does not start
        // playback.
        if (shareHolder.player != null && shareHolder.player.isPlaying()) {
            // Goes through the same FrameLoader listener as a user tap on the preview, instead of
            // calling the player directly.
            shareHolder.shareLayout.performClick();
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // onStop calls stop(), which leaves an ExoPlayer idle, so the item is set again and
        // prepare() is called each time the screen becomes visible.
        if (shareHolder.player != null) {
            shareHolder.player.setMediaItem(shareHolder.mediaItem);
            shareHolder.player.prepare();
        }
        String key = "_review_done_";
        PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
        SharedPreferences preferences = preferenceStore.preferences;
        // When this flag is true, the interstitial branch at the end runs; when false, the code
        // chooses between a review prompt and an ad.
        boolean res = preferences.getBoolean(key, false);


        if (!res) {


            MediaManager manager = MediaManager.getInstance();
            boolean purchased = PurchaseManager.getInstance().isPurchased();


            ThrottleRegistry registry = manager.provider;
            preferenceStore = PreferenceStore.getInstance(this);
            preferences = preferenceStore.preferences;
            // The flag is read again from the store. If it now reads true, the decision becomes
            // SHOW_AD; otherwise the throttles decide.
            res = preferences.getBoolean(key, false);


            boolean allowed = false;
            String nextDecision = "NONE";


            if (!res) {
                // The loop stops at the first throttle whose shouldAllow() returns true, so later
                // throttles are not asked. With throttles returning false, true, and then
                // anything, the third is never called and the result is SHOW_REVIEW. An empty
                // registry gives NONE.
                for (Throttle throttle : registry.throttles) {
                    if (throttle.shouldAllow()) {
                        allowed = true;
                    }
                    if (allowed)
                        break;
                }
                if (allowed) {
                    nextDecision = "SHOW_REVIEW";
                } else {
                    nextDecision = "NONE";
                }
            } else {
                nextDecision = "SHOW_AD";
            }

            // NONE has no case, so in that outcome neither an ad nor a review dialog is shown.
            switch (nextDecision) {
                case "SHOW_AD":
                    // The purchase state read above is passed through, along with the fixed
                    // arguments 3 and 1.
                    manager.showDelayed(this, null, 3, 1, purchased);
                    break;
                case "SHOW_REVIEW":
                    ContextHolder contextHolder = new ContextHolder(this);
                    Handler handler = new Handler(Looper.getMainLooper());
                    long delay = 500L;
                    // Posted to the main looper with a 500 ms delay instead of being shown inside
                    // onStart.
                    handler.postDelayed(new RatingDialogShower(contextHolder), delay);
                    break;
            }

        } else
            ViewUtils.showInterstitial(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (shareHolder.player != null) {
            shareHolder.player.stop();
            // Clears the stored duration along with stopping; the item is loaded again in onStart.
            shareHolder.durationMs = 0L;
        }
    }
}
