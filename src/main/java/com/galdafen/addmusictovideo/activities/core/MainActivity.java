/*
 * Hosts the video project editor. onCreate first checks media permission, and after a recreation
 * it also compares the saved permission states. If they pass, it builds the preview holder and
 * controllers (setupPreview), binds views and cross-links the controllers (initViews), then sets
 * up the pager and the edit tool strip (setupFeatureItems); onNewIntent releases the preview and
 * repeats that sequence before handling the new intent. State is shared through public fields that
 * collaborators such as EditorFlowController, EditPanelController, VideoPreviewController and
 * PlaybackController read and write. startEditing rebuilds the player pipeline, and back presses
 * are routed by the flow controller's fullAccess and editorVisible flags and the edit panel's
 * state.
 */
package com.galdafen.addmusictovideo.activities.core;

import app.data.MediaViewModel;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.viewpager2.widget.ViewPager2;

import app.ui.adapters.EditPagerAdapter;
import app.velvetec.MediaFilters;
import app.audio2.MusicClipManager;
import app.ralletia.RalleTiaNavigator;
import app.ralletia.EditPanelController;
import app.ralletia.EditorBackListener;
import app.ralletia.EmptyClickListener;
import app.ralletia.EmptyFlagClickListener;
import app.ralletia.NavTabClickListener;
import app.ralletia.PreviewToggleListener;
import app.callbacks.ActivityResultListener;
import app.callbacks.FactoryProvider;
import callbacks.OverlayListener;
import app.ui.action.ActionClickListener;
import app.ui.action.ClickDispatcher;
import app.ui.action.EditCropCallbacks;
import app.ui.action.LocalizedActivity;
import app.billing.CallbackAdapter;
import app.billing.TaggedCallbackDispatcher;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import app.editor3.EditorFlowController;
import app.editor3.GoHomeClickListener;
import app.editor3.MainActivityTask;
import app.editor3.ScheduledTask;
import app.editor3.ShareIntentHandler;
import app.editor3.TabPageChangeListener;
import app.editor3.ViewUpdateTask;
import app.playback2.DualPlayerController;
import app.frames.FrameLoader;
import com.github.penfeizhou.animation.loader.ResourceStreamLoader;
import app.model.AudioInfo;
import app.model.PlaybackAdjuster;
import app.editor.overlay.EditOverlayFragment;
import app.editor2.AudioPageFragment;
import app.editor2.EditorTask;
import app.editor2.ProjectVideoFragment;
import app.playback.PlaybackController;
import app.player.ControllerAdapter;
import app.player.RenderSurfaceBinder;
import app.player.VideoPreviewController;
import project.ProjectState;
import app.editor.model.EditTool;
import app.filter2.ClipManager;
import app.filter2.ImageToggle;
import app.filter2.MediaUtils;
import app.filter2.PreviewHolder;
import app.filter2.TransitionChecker;
import app.filter2.ViewUtils;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.amtvapplication.AddMusicToVideoApplication;
import com.galdafen.droid.mp4composition.player.GPUPlayerView;
import com.galdafen.genericdialog.DialogUtils;
import com.galdafen.genericdialog.GenericDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements FactoryProvider by returning the EditorFlowController built in the constructor. Most
 * state is exposed as public fields so helper objects built with this activity can reach it
 * directly.
 */
public class MainActivity extends LocalizedActivity implements FactoryProvider {
    public static final int NONE = 0;
    /**
     * Replaced each time the back-press exit prompt is built, so it always refers to the most
     * recent dialog.
     */
    public GenericDialog exitDialog;
    /**
     * Built in the constructor with this activity and the shared executor. It holds the editor
     * flags (fullAccess, editorVisible, cancelled, selectedIndex) that most methods here branch
     * on.
     */
    public EditorFlowController flowController;
    /**
     * Shut down on the exit paths of onBackPressed and in onDestroy; each call is guarded by
     * isShutdown, so repeated shutdowns are skipped.
     */
    public ExecutorService executor;
    public View editFeaturePageLayout;

    //pager fields
    public ViewPager2 viewPager;
    /**
     * Stays null until onCreate passes the permission checks, which is why every use below checks
     * it first.
     */
    public EditPagerAdapter pagerAdapter;
    /**
     * Built at field initialisation, before onCreate, so it exists from the start; its view fields
     * stay null until initViews fills them.
     */
    public EditPanelController editPanel =
            new EditPanelController(this);
    /**
     * Created once by setupPreview around video_layout and reused across onNewIntent.
     */
    public PreviewHolder previewHolder;
    public ProjectState projectState;
    public ImageView shieldView;
    public ImageView loaderView;
    public TextView loaderText;
    public GPUPlayerView gpuPlayerView;
    public RalleTiaNavigator navigator;
    public VideoPreviewController previewController;
    /**
     * When true, the next handled back press in the non-full branch exits instead of showing the
     * dialog; that branch clears it, and setupPreview resets it.
     */
    public boolean backConfirmed;
    public CircleImageView playButton;
    /**
     * Set by startEditing just before an interstitial is shown, so that the following onPause
     * skips saving the project state; onPause clears it every time.
     */
    public boolean suppressPause = false;
    public PlaybackController playbackController;
    /**
     * Becomes true only when revealFragments finds at least one fragment; until then onResume
     * posts a reveal task on every resume.
     */
    public boolean revealed = false;
    public PlaybackAdjuster playbackAdjuster;
    public TransitionChecker transitionChecker;
    /** The activity-scoped view model, created on first use by EditorFlowController.getViewModel. */
    public MediaViewModel mediaViewModel;

    /**
     * Runs before onCreate, so the flow controller, navigator and playback helpers exist before
     * any view does and must not touch views while being built.
     */
    public MainActivity() {
        this.executor = Executors.newFixedThreadPool(100);
        this.flowController = new EditorFlowController(this,
                executor);
        this.navigator = new RalleTiaNavigator(this);
        this.playbackAdjuster = new PlaybackAdjuster();
        this.transitionChecker = new TransitionChecker();
        this.playbackController = new PlaybackController();
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        // While previewEnabled is false the short-circuit returns false without calling super, so
        // no touch reaches any view of this window.
        return flowController.previewEnabled && super.dispatchTouchEvent(ev);
    }

    public final GPUPlayerView getPlayerView() {
        // Returns null until setupPreview has created previewController. startEditing dereferences
        // the result without a check, so it depends on that setup having run.
        return previewController != null ? previewController.playerView : null;
    }

    /**
     * Needs previewController to exist (it goes to the transition checker and later to the
     * navigator), and needs the layout to contain nav_host_fragment, since getNavController is
     * called without a null check.
     */
    public final void setupFeatureItems() {
        transitionChecker.host = previewController;

        HorizontalScrollView scrollView = findViewById(R.id.edit_feature_scroll_view);
        LinearLayout featureLayout = findViewById(R.id.edit_feature_layout);
        FragmentManager fragmentManager = getSupportFragmentManager();
        NavHostFragment navHostFragment = (NavHostFragment)
                fragmentManager.findFragmentById(R.id.nav_host_fragment);
        NavController navController = navHostFragment.getNavController();
        findViews();
        TaggedCallbackDispatcher clickHandler = new TaggedCallbackDispatcher(scrollView, 3);
        setupNavigator(featureLayout, navController, clickHandler);
    }

    /**
     * Rebuilds the tool strip from scratch. removeAllViews and keyed puts into tabViews mean a
     * second call from onNewIntent replaces the items rather than duplicating them.
     */
    private void setupNavigator(LinearLayout featureLayout, NavController navController,
                                TaggedCallbackDispatcher clickHandler) {
        RalleTiaNavigator navigator = this.navigator;
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        navigator.tabContainer = featureLayout;
        navigator.navController = navController;
        featureLayout.removeAllViews();
        // Each EditTool value yields one inflated item carrying its icon, label and the tool
        // itself as the view tag, which the click listener can read back.
        for (EditTool editTool : Arrays.asList(EditTool.values())) {
            View inflated = layoutInflater.inflate(R.layout.single_edit_feature_item, null);
            ImageView itemView = inflated.findViewById(R.id.edit_item_iv);
            TextView titleView = inflated.findViewById(R.id.edit_item_tv);
            itemView.setImageResource(editTool.iconRes);
            titleView.setText(editTool.label);
            inflated.setTag(editTool);
            int screenScroll = LandingActivity.displayFlags;
            inflated.setOnClickListener(new NavTabClickListener(navigator, itemView, titleView, clickHandler, screenScroll));
            // Item width is the integer part of LandingActivity.displayFlags / 5.58; for a value
            // of 1080 that is 193.5, truncated to 193 pixels, and the height fills the strip.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) (LandingActivity.displayFlags / 5.58), LinearLayout.LayoutParams.MATCH_PARENT);
            inflated.setLayoutParams(params);
            featureLayout.addView(inflated);
            navigator.tabViews.put(editTool.index, inflated);
            // Tools with index 8 and 2 are still inflated and registered in tabViews but set to
            // GONE, so they take no space yet can still be looked up by index.
            if (editTool.index == 8 || editTool.index == 2) {
                inflated.setVisibility(View.GONE);
            }
        }
        // These are assigned after the loop, but every NavTabClickListener holds the same
        // navigator object, so clicks see these values.
        this.navigator.editState = flowController;
        this.navigator.playerHost = previewController;
    }

    private void findViews() {
        View pageLayout = findViewById(R.id.edit_feature_page_layout);
        int closeBtnId = R.id.close_button;
        int okBtnId = R.id.ok_button;
        int imageViewId = R.id.frameImageView;
        int fullScreenBtnId = R.id.full_screen_button;

        ImageButton backButton = pageLayout.findViewById(closeBtnId);
        ImageButton okButton = pageLayout.findViewById(okBtnId);
        ImageView imageView = pageLayout.findViewById(imageViewId);
        ImageView fullScreenButton = pageLayout.findViewById(fullScreenBtnId);
    }

    /**
     * Replaces the player with a new DualPlayerController fed from the ClipManager clip list and
     * re-adds the selected music clips to the timeline. It then resets the PlaybackController to
     * the first clip and either restores a saved tool tab or starts listening for playback events.
     * It relies on setupPreview and initViews having run, because it dereferences getPlayerView
     * and previewController directly.
     */
    public final void startEditing() {
        playbackController.pendingLayout = true;
        getPlayerView().setSurfaceListener(playbackController);
        // The play button stays disabled while the pipeline is rebuilt; onResume shows the
        // controller again when it finds this view disabled.
        previewController.thumbnailView.setEnabled(false);
        // The GL view is paused before the old player is detached and resumed further down only
        // after the new surface binder and callbacks are wired.
        if (previewController.playerView != null)
            previewController.playerView.onPause();
        previewController.detachPlayer();

        previewController.sessionHelper = ClipManager.getInstance();

        previewController.player = new DualPlayerController(previewController.hostSession.activity);
        previewController.surfaceBinder = new RenderSurfaceBinder(previewController.player,
                previewController.playerView, previewController.itemController);

        previewController.player.setMediaItems(previewController.sessionHelper.getClipInfos());

        previewController.activeCallback = new CallbackAdapter(previewController, 3);

        previewController.surfaceBinder.listener = new EditCropCallbacks(previewController);

        if (previewController.playerView != null)
            previewController.playerView.onResume();

        previewController.throttle = new ControllerAdapter(previewController);

        // The contains check stops previewController from being registered twice in pendingClips
        // when startEditing runs more than once.
        if (!previewController.player.pendingClips.contains(previewController)) {
            previewController.player.pendingClips.add(previewController);
        }
        previewController.player.sourceListener = previewController.throttle;

        // Old animators are cancelled and stripped of listeners before being replaced, so their
        // callbacks cannot fire against the rebuilt state.
        if ((previewController.loadingAnimator) != null) {
            previewController.loadingAnimator.cancel();
            previewController.loadingAnimator.removeAllListeners();
            previewController.loadingAnimator.removeAllUpdateListeners();
        }
        if ((previewController.fadeAnimator) != null) {
            previewController.fadeAnimator.cancel();
            previewController.fadeAnimator.removeAllListeners();
            previewController.fadeAnimator.removeAllUpdateListeners();
        }
        previewController.loadingAnimator = previewController.createLoopAnimator();
        previewController.fadeAnimator = previewController.createLoopAnimator();

        ClipManager clipManager1 = previewController.sessionHelper;
        ArrayList<AudioInfo> audioInfos = clipManager1.selectedClips;
        MusicClipManager fileHelper = previewController.hostSession.musicClipManager;
        long totalDuration = clipManager1.getTotalDuration();

        // The music timeline is offset by the total video duration before any clip is re-added.
        // Each selected clip is removed under its old trackId and re-added, and the id returned by
        // addClip is written back, so a later rebuild removes the right track. A null list skips
        // the loop.
        fileHelper.setTimelineOffset(totalDuration);
        if (audioInfos != null) {
            for (AudioInfo clipManager : audioInfos) {
                fileHelper.removeClip(clipManager.trackId);
                clipManager.trackId = fileHelper.addClip(clipManager.uri, clipManager.volume,
                        clipManager.modifiedTime, clipManager.fadeIn, clipManager.fadeOut,
                        clipManager.fadeInOutTime, clipManager.loopEnabled, true,
                        clipManager.startPosition, clipManager.endPosition);
            }
        }

        PlaybackController playback = playbackController;
        GPUPlayerView playerView = getPlayerView();
        PreviewHolder holder = previewHolder;
        PlaybackController.FrameScheduler updateTask = playback.frameScheduler;
        // The old frame scheduler is stopped through its cancelled flag, and its executor is shut
        // down before new ones replace them.
        if (updateTask != null) {
            updateTask.cancelled = true;
        }
        ExecutorService scheduler = playback.scheduler;
        if (scheduler != null && !scheduler.isShutdown()) {
            playback.scheduler.shutdown();
        }
        // Playback restarts at clip 0 with current index 0, next index 1 and target -1, with
        // autoPlay on and the paused and pending-seek flags cleared.
        playback.currentClip = ClipManager.getInstance().getClip(0);
        playback.playerView = playerView;
        playback.frameState = holder;
        playback.needsSurface = true;
        playback.targetIndex = -1;
        playback.nextIndex = 1;
        playback.currentIndex = 0;
        playback.autoPlay = true;
        playback.pendingSeek = false;
        playback.animationDone = false;
        playback.paused = false;
        playerView.setSurfaceListener(playback);
        // A fresh FrameScheduler bound to the main handler and a one-thread scheduled pool replace
        // the ones stopped above; running is set only after both exist.
        playback.frameScheduler = playback.new FrameScheduler(playback.mainHandler);
        playback.scheduler = Executors.newScheduledThreadPool(1);
        playback.frameScheduler.running = true;

        // cancelled is set by restoreEditToolState when tool 1 is restored. In that case the
        // playback listener is removed, repeat mode 1 is set, the controller reattaches, and the
        // saved tab is reselected. Otherwise the playback controller is registered as a player
        // listener.
        if (flowController.cancelled) {
            previewController.player.removeListener(playbackController);
            previewController.player.setRepeatMode(1);
            previewController.attachToPlayer();
            navigator.selectTab(flowController.selectedIndex);
        } else {
            previewController.player.addListener(playbackController);
        }
        // Clearing editorVisible is what lets onBackPressed act; initViews sets it to true, so
        // back presses are ignored until this point.
        flowController.editorVisible = false;

        // In full mode the follow-up task is queued on the player view's GL thread. Otherwise the
        // header and feature panels are made visible, and the task is posted to run after their
        // next layout pass.
        if (flowController.fullAccess) {
            getPlayerView().queueEvent(new ScheduledTask(this, 1));
        } else {
            findViewById(R.id.header).setVisibility(View.VISIBLE);
            findViewById(R.id.feature_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.feature_module_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.feature_module_layout).post(new MainActivityTask(this, 1));
        }
        // When a dialog is showing or the flow controller is released, a task is posted. In the
        // non-full mode suppressPause is raised first, so the onPause caused by the interstitial
        // does not save project state.
        if (flowController.isDialogShowing() || flowController.released) {
            findViewById(R.id.feature_layout).post(new ScheduledTask(this, 0));
            if (!flowController.fullAccess) {
                suppressPause = true;
                ViewUtils.showInterstitial(this);
            }
        }
    }

    /**
     * Idempotent. The holder and controller are created only once and survive onNewIntent, while
     * the backConfirmed flag is reset on every call.
     */
    public final void setupPreview() {
        if (previewHolder == null) {
            // The edit panel receives the same holder, so onActivityResult's placeholder handling
            // acts on the view built here.
            previewHolder = new PreviewHolder(
                    findViewById(R.id.video_layout));
            editPanel.controller = previewHolder;
        }
        if (previewController == null) {
            previewController = new VideoPreviewController(flowController);
        }
        backConfirmed = false;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        EditPanelController panelController = editPanel;
        boolean handled = false;

        // Only request 8995 with RESULT_OK is handled in place, and any other request code or
        // result code falls through to the stored-result path. A placeholder is shown unless
        // loading is in progress. If the presenter was in transition mode, missing clips are
        // dropped: when any were removed the user is told and sent to landing, otherwise editing
        // starts.
        if (requestCode == 8995 && resultCode == RESULT_OK) {
            if (panelController.controller != null && !panelController.controller.isLoading) {
                panelController.controller.showPlaceholder();
            }
            if (panelController.presenter != null && panelController.presenter.transitionMode) {
                panelController.presenter.editorVisible = true;
                panelController.presenter.transitionMode = false;

                if (ClipManager.getInstance().removeMissingClips(panelController.presenter.activity,
                        ClipManager.getInstance().clips)) {
                    Toast.makeText(panelController.presenter.activity,
                            R.string.video_file_not_exists,
                            Toast.LENGTH_LONG).show();
                    panelController.presenter.goToLanding();
                } else {
                    panelController.presenter.activity.startEditing();
                }
            }
            handled = true;
        } else {
            // The result is kept on the panel for later use; onPause discards it by clearing
            // pendingResult.
            EditPanelController.ResultHolder result = new EditPanelController.ResultHolder();
            panelController.pendingResult = result;
            result.requestCode = requestCode;
            result.resultCode = resultCode;
            result.data = data;
        }

        // Results not handled above go to the first two pager pages and to the navigator's current
        // fragment, each only if it exists. The current fragment is cast, so it must implement
        // ActivityResultListener.
        if (pagerAdapter != null && !handled) {
            ActivityResultListener firstTab = pagerAdapter.getFragmentAt(0);
            ActivityResultListener secondTab = pagerAdapter.getFragmentAt(1);
            ActivityResultListener currentTab = (ActivityResultListener) navigator.findCurrentFragment();

            if (firstTab != null) {
                firstTab.onResultReceived(requestCode, resultCode, data);
            }
            if (secondTab != null) {
                secondTab.onResultReceived(requestCode, resultCode, data);
            }
            if (currentTab != null) {
                currentTab.onResultReceived(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Nothing happens while editorVisible is true. In full mode it also needs the edit panel
        // to be previewing; in the other mode any press passes this check.
        if (!flowController.editorVisible &&
                (!flowController.fullAccess ||
                        editPanel.previewing)) {
            // The project state is saved on every handled back press except the one that the exit
            // dialog confirms.
            if (!backConfirmed)
                flowController.shareIntentHandler.loadProjectState();

            // Full-mode exit drops the panel's playback references, releases the session and
            // clears fullAccess and export state. It then restarts LandingActivity in a cleared
            // task with the landing_screen_draft extra, finishes, and shuts down the executor.
            if (flowController.fullAccess) {
                previewController.release(false);
                EditPanelController panelController = editPanel;
                if (panelController.playbackSource != null)
                    panelController.playbackSource = null;
                if (panelController.sessionCallback != null)
                    panelController.sessionCallback = null;
                panelController.releaseSession();
                flowController.fullAccess = false;
                flowController.dismissDialog();
                flowController.resetExport();
                Intent intent = new Intent(flowController.activity, LandingActivity.class);
                intent.setFlags(
                        Intent.FLAG_ACTIVITY_CLEAR_TASK
                                | Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                );
                intent.putExtra("landing_screen_draft", Boolean.TRUE);
                flowController.activity.startActivity(intent);
                flowController.activity.finish();


                if (executor != null && !executor.isShutdown())
                    executor.shutdown();

            } else {
                EditPanelController panelController = editPanel;
                // The non-full mode handles back in order: a preview is closed through its close
                // button, then an expanded overlay through the overlay's close button. Only after
                // both comes the exit confirmation.
                if (panelController.previewing) {
                    panelController.closeButton.performClick();
                } else if (panelController.expanded) {
                    OverlayListener listener = flowController.listener;
                    if (listener != null) {
                        // The listener is cast directly, so in the expanded state it must be an
                        // EditOverlayFragment.
                        EditOverlayFragment overlayFragment = (EditOverlayFragment) listener;
                        if (overlayFragment.closeButton != null) {
                            overlayFragment.closeButton.performClick();
                        }
                    }
                } else {
                    // A confirmed exit marks exportRequested and releases the preview and session
                    // before going to landing, and the flag is cleared so a new visit starts
                    // unconfirmed.
                    if (backConfirmed) {
                        backConfirmed = false;
                        flowController.exportRequested = true;
                        previewController.release(false);
                        EditPanelController panelController1 = editPanel;
                        if (panelController1.playbackSource != null)
                            panelController1.playbackSource = null;
                        if (panelController1.sessionCallback != null)
                            panelController1.sessionCallback = null;
                        panelController1.releaseSession();

                        if (executor != null && !executor.isShutdown())
                            executor.shutdown();
                        flowController.goToLanding();


                    } else {

                        previewController.pausePlayback();

                        ClipManager clipManager = ClipManager.getInstance();
                        // A null ClipManager instance is treated as having a draft, so the draft
                        // wording is chosen; otherwise its enabled flag picks the message.
                        boolean hasProject = clipManager != null ? clipManager.enabled : true;

                        GenericDialog.Builder dialogBuilder = new GenericDialog.Builder(MainActivity.this);
                        dialogBuilder.title = MainActivity.this.getString(R.string.warning);
                        dialogBuilder.message =
                                hasProject
                                        ? MainActivity.this.getString(R.string.exit_dialog_text_with_draft)
                                        : MainActivity.this.getString(R.string.exit_dialog_text_without_draft);
                        dialogBuilder.cardColor = MainActivity.this.getResources().getColor(R.color.gallery_rv_color);
                        dialogBuilder.negativeColor = MainActivity.this.getResources().getColor(R.color.select_active_color);
                        dialogBuilder.positiveColor = MainActivity.this.getResources().getColor(R.color.select_active_color);
                        dialogBuilder.headerColor = MainActivity.this.getResources().getColor(R.color.select_active_color);
                        dialogBuilder.descriptionColor = MainActivity.this.getResources().getColor(R.color.text_active_color);
                        dialogBuilder.positiveText = MainActivity.this.getString(R.string.dialog_yes_text);
                        dialogBuilder.negativeText = MainActivity.this.getString(R.string.dialog_no_text);
                        dialogBuilder.negativeListener = new ActionClickListener(MainActivity.this, 3);
                        dialogBuilder.positiveListener = new ClickDispatcher(MainActivity.this, 4);
                        exitDialog = dialogBuilder.build();
                        exitDialog.show();
                    }
                }
            }
            // Applied for every press that passes the outer check, including the one that only
            // opens the dialog.
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_edit);
        if (savedInstanceState != null) {
            // After a recreation the intent is replaced with an empty one, so initViews finds no
            // play_mode extra and does not switch to full mode from the old intent.
            setIntent(new Intent());
        }
        if (savedInstanceState != null) {
            // Missing keys default to true. If either saved status differs from the current one
            // (for example storage saved as granted but now revoked), tracks are disabled, a
            // dialog offers the way home, and setup stops. That leaves pagerAdapter and
            // previewController null.
            boolean previousStorage = savedInstanceState.getBoolean("storage_permission_status", true);
            boolean previousAudio = savedInstanceState.getBoolean("audio_record_permission_status", true);
            boolean isStorageGranted = MediaUtils.hasMediaPermission(MainActivity.this);
            boolean isAudioGranted = ContextCompat.
                    checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
            if (previousStorage != isStorageGranted || previousAudio != isAudioGranted) {
                flowController.tracksEnabled = false;
                Context context = MainActivity.this;
                DialogUtils.showDialog(context, getResources().getString(R.string.warning),
                        context.getString(R.string.no_permission_warning_txt),
                        new GoHomeClickListener(flowController));
                return;
            }

        } else if (!MediaUtils.hasMediaPermission(MainActivity.this)) {
            flowController.tracksEnabled = false;
            Context context = MainActivity.this;
            DialogUtils.showDialog(context, getResources().getString(R.string.warning),
                    context.getString(R.string.no_permission_warning_txt),
                    new GoHomeClickListener(flowController));
            return;
        }


        // The order matters: setupPreview creates the holder and controller that initViews writes
        // into, and setupFeatureItems needs the bound previewController.
        setupPreview();
        initViews();
        viewPager = findViewById(R.id.view_pager);
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        pagerAdapter = new EditPagerAdapter(this, flowController);
        viewPager.setAdapter(pagerAdapter);
        new TabLayoutMediator(tabLayout, viewPager, pagerAdapter::configureTab).attach();
        MediaUtils.clearTabTooltips(tabLayout);
        // One offscreen page is kept alive. Swiping is disabled, so pages change only from code.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setUserInputEnabled(false);
        viewPager.registerOnPageChangeCallback(new TabPageChangeListener(this));
        setupFeatureItems();
        Handler handler = new Handler(Looper.getMainLooper());
        // ViewUpdateTask runs on the main looper 100 ms after creation, once this first layout has
        // been requested.
        handler.postDelayed(new ViewUpdateTask(this, 0), 100);
        // The key is present only when onSaveInstanceState saw a selected tool, that is,
        // selectedIndex other than -1.
        if (this.savedStateContainsActiveTool(savedInstanceState))
            this.restoreEditToolState(savedInstanceState);


    }

    private boolean savedStateContainsActiveTool(Bundle savedInstanceState) {
        return savedInstanceState != null && savedInstanceState.containsKey("current_feature_id");
    }

    /**
     * Only tool id 1 re-enters edit mode and sets cancelled, which makes startEditing reselect
     * that tab. Because onSaveInstanceState writes the track flag as selectedIndex == 8, a bundle
     * with id 1 carries false. Any other id clears the selection to -1.
     */
    private void restoreEditToolState(Bundle savedInstanceState) {
        // Restore edit flow state
        EditorFlowController controller = flowController;
        int currentFeatureId = savedInstanceState.getInt("current_feature_id");
        boolean trackUpdate = savedInstanceState.getBoolean("track_update_status", false);
        if (currentFeatureId == 1) {
            controller.selectedIndex = currentFeatureId;
            controller.activity.editPanel.enterEditMode(trackUpdate);
            controller.cancelled = true;
        } else {
            controller.selectedIndex = -1;
            controller.cancelled = false;
        }
    }

    @Override
    public final void onDestroy() {
        // Each step is guarded or tolerant, so teardown also works when onCreate returned early
        // and the preview was never built.
        super.onDestroy();
        if (previewController != null)
            previewController.release(false);
        if (executor != null && !executor.isShutdown())
            executor.shutdown();

        flowController.dismissDialog();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

    }

    @Override
    public final void onNewIntent(Intent intent) {
        // While a dialog is showing, the new intent is rejected before super and setIntent, so it
        // is dropped and not kept for later.
        if (flowController.isDialogShowing()) {
            MediaFilters.showMessage(this, "Unable to process content right now!");
            return;
        }


        super.onNewIntent(intent);
        setIntent(intent);
        if (previewController != null) {
            // The preview is released with true here and false everywhere else; the pages are
            // refreshed before the preview, views and tool strip are rebuilt.
            previewController.release(true);
        }
        if (pagerAdapter != null) {
            if (pagerAdapter.getFragmentAt(0) != null)
                pagerAdapter.getFragmentAt(0).refresh();
            if (pagerAdapter.getFragmentAt(1) != null)
                pagerAdapter.getFragmentAt(1).refresh();
        }
        setupPreview();
        initViews();
        setupFeatureItems();
        // Runs last, because the new ShareIntentHandler reads getIntent after setIntent above and
        // works on the rebuilt views.
        processIntent();
    }


    @Override
    public final void onPause() {
        // Any stored activity result is discarded, so it cannot be used after the activity comes
        // back.
        editPanel.pendingResult = null;
        if (previewController != null) {
            previewController.pausePlayback();
            // The prepared flag is cleared and readyToSeek is raised, so onResume can tell that a
            // pause happened and re-show the preview.
            previewController.prepared.set(false);
            previewController.readyToSeek.set(true);
        }
        // The project state is saved on every pause except the one that startEditing marked by
        // raising suppressPause; the flag is then cleared for the next pause.
        if (!suppressPause) {
            ShareIntentHandler handler = flowController.shareIntentHandler;
            if (handler != null)
                handler.loadProjectState();
        }
        suppressPause = false;
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (getPlayerView() != null)
            getPlayerView().onResume();
        // An app-wide exit request is consumed by clearing it first and then running the normal
        // back-press path.
        if (shouldExitForTaskReorder()) {
            ((AddMusicToVideoApplication) getApplicationContext()).exitRequested = false;
            onBackPressed();
        }

        VideoPreviewController controller = previewController;
        if (controller != null) {
            controller.prepared.set(true);
            // If a seek is allowed and the play button was left disabled, for instance by
            // startEditing, the controller is shown again. readyToSeek is then set to true either
            // way.
            if (controller.readyToSeek.get()) {
                View thumbnailView = controller.thumbnailView;
                if (thumbnailView != null && !thumbnailView.isEnabled()) {
                    controller.show();
                }
            }
            controller.readyToSeek.set(true);
        }
        // A reveal task is posted on every resume until revealFragments sets revealed.
        if (!revealed) {
            Handler postHandler = new Handler(Looper.getMainLooper());
            postHandler.post(new MainActivityTask(this, 0));
        }
    }

    private boolean shouldExitForTaskReorder() {
        // The cast requires the application object to be AddMusicToVideoApplication.
        return ((AddMusicToVideoApplication) getApplicationContext()).exitRequested;
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        EditorFlowController controller = flowController;
        // The tool is saved only when one is selected; the track flag is true only for tool 8.
        if (controller.selectedIndex != -1) {
            outState.putInt("current_feature_id",
                    controller.selectedIndex);
            outState.putBoolean("track_update_status",
                    controller.selectedIndex == 8);
        }
        // Both permission statuses are always saved so that onCreate can detect a change while the
        // activity was away.
        outState.putBoolean("storage_permission_status",
                MediaUtils.hasMediaPermission(MainActivity.this));
        outState.putBoolean("audio_record_permission_status",
                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED);
        super.onSaveInstanceState(outState);
    }

    // ─── revealFragments ──────────────────────────────────────────────────────────
    public final void revealFragments() {
        // With no adapter, or with both fragments still null, revealed stays false and onResume
        // will try again.
        if (pagerAdapter == null)
            return;

        ProjectVideoFragment videoFragment = pagerAdapter.musicFragment;
        AudioPageFragment audioFragment = pagerAdapter.imageFragment;

        if (videoFragment != null || audioFragment != null) {
            if (videoFragment != null) {
                // scheduled is set before the task either runs or is left pending on the fragment.
                videoFragment.scheduled = true;
                EditorTask revealTask = new EditorTask(videoFragment, 0);
                // Run now if the fragment is ready, otherwise leave it pending for the fragment
                if (videoFragment.viewReady) {
                    revealTask.run();
                } else {
                    videoFragment.pendingAction = revealTask;
                }
            }
            if (audioFragment != null) {
                audioFragment.scheduleReveal();
            }
            revealed = true;
        }
    }

    public final void initViews() {
        // ClipManager is released before any binding, so each call from onCreate or onNewIntent
        // starts from a released clip manager.
        ClipManager.release();
        shieldView = findViewById(R.id.shield_view);
        loaderView = findViewById(R.id.loader_view);
        loaderText = findViewById(R.id.loader_text_view);
        editFeaturePageLayout = findViewById(R.id.edit_feature_page_layout);
        gpuPlayerView = findViewById(R.id.gpuPlayerView);
        playButton = findViewById(R.id.playButton);
        playButton.setEnabled(true);
        TextView projectNameTextView = findViewById(R.id.project_name_tv);
        getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.app_color));
        getWindow().setNavigationBarColor(ContextCompat.getColor(MainActivity.this, R.color.app_color));
        // The status and navigation bar colours set above only take effect when
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the status bar is not translucent.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // ── setupEditLayoutAndButtons ─────────────────────────────────────────
        {
            editPanel.rootLayout = (ConstraintLayout) editFeaturePageLayout;
            editPanel.featureLayout = editPanel.rootLayout.findViewById(R.id.header);
            editPanel.previewLayout = editPanel.rootLayout.findViewById(R.id.feature_layout);
            editPanel.leftButton = editPanel.rootLayout.findViewById(R.id.close_button);
            editPanel.rightButton = editPanel.rootLayout.findViewById(R.id.ok_button);
            TextView tvTitleLabel = editPanel.rootLayout.findViewById(R.id.project_name_tv);

            editPanel.leftButton.setImageResource(R.drawable.ic_back_edit);
            editPanel.rightButton.setImageResource(R.drawable.ic_export_edit);
            editPanel.rootLayout.findViewById(R.id.header_root).setBackgroundColor(
                    editPanel.activity.getResources().getColor(R.color.app_color));

            editPanel.closeButton = editPanel.rootLayout.findViewById(R.id.full_screen_button);
            editPanel.headerLayout = editPanel.activity.findViewById(R.id.video_layout);
            ConstraintLayout shieldLayout = editPanel.activity.findViewById(R.id.shield_layout);
            editPanel.editLayout = editPanel.activity.findViewById(R.id.videoPreviewContainer);

            // Hidden by default; only the full play mode below makes it visible.
            editPanel.editLayout.setVisibility(View.INVISIBLE);

            editPanel.cropView = editPanel.activity.findViewById(R.id.crop_image_view);
            editPanel.confirmButton = editPanel.rootLayout.findViewById(R.id.fullScreenPlay);
            editPanel.seekBar = editPanel.rootLayout.findViewById(R.id.fullScreenSeekBar);
            editPanel.titleText = editPanel.rootLayout.findViewById(R.id.full_screen_time_duration);

            // Setting any click listener makes these views clickable, so they take taps that would
            // otherwise reach the views behind them.
            EmptyClickListener emptyClickListener = EmptyClickListener.INSTANCE;
            editPanel.headerLayout.setOnClickListener(emptyClickListener);

            EmptyFlagClickListener emptyFlagClickListener = EmptyFlagClickListener.DEFAULT;
            editPanel.editLayout.setOnClickListener(emptyFlagClickListener);
        }
        editPanel.playerView = gpuPlayerView;
        editPanel.playbackSource = playbackController;
        editPanel.presenter = flowController;

        editPanel.rightButton.setOnClickListener(editPanel.exportClickListener);

        EditorBackListener backClickListener = new EditorBackListener(editPanel);
        editPanel.leftButton.setOnClickListener(backClickListener);

        // ── closeButton / screen mode toggle ─────────────────────────────────
        ImageButton closeButton = editPanel.closeButton;
        int shortScreenIcon = R.drawable.ic_video_short;
        int fullScreenIcon = R.drawable.ic_video_full_icon;
        // The toggle switches the close button between the short-screen and full-screen icons, and
        // PreviewToggleListener drives it on each click.
        ImageToggle imageToggle = new ImageToggle(closeButton,
                shortScreenIcon,
                fullScreenIcon);
        PreviewToggleListener toggleListener = new PreviewToggleListener(editPanel,
                imageToggle);
        closeButton.setOnClickListener(toggleListener);
        // ──────────────────────────────────────────────────────────────────────

// Bind the player view and the play button to the preview controller
        previewController.playerView = gpuPlayerView;
        previewController.thumbnailView = playButton;

// Tap listener shared by the player view and the edit panel
        gpuPlayerView.setOnClickListener(previewController.loader = new FrameLoader(previewController, 2));

        // The same FrameLoader is stored as the edit panel's confirm listener through the
        // controller's host session.
        previewController.hostSession.activity.editPanel.confirmClickListener =
                previewController.loader;

// Link the preview controller and the playback controller to each other
        previewController.uiState = playbackController;
        // The two controllers hold references to each other, so both sides must be rebound here
        // whenever the views are rebuilt.
        playbackController.player = previewController;

// ── Set up the preview holder and its loader ───────────────────────────
        previewHolder.previewImage = shieldView;
        previewHolder.placeholder = loaderView;
        previewHolder.label = loaderText;
        previewHolder.renderer = playbackController;

        // The loader animation is looked up by name at runtime; getIdentifier returns 0 when no
        // raw resource loader_img exists.
        int animId = getResources().getIdentifier("loader_img", "raw", getPackageName());
        ResourceStreamLoader rawResourceLoader = new ResourceStreamLoader(loaderView.getContext(), animId);
        loaderView.setImageDrawable(new APNGDrawable(rawResourceLoader));
        loaderView.setVisibility(View.INVISIBLE);
        loaderText.setVisibility(View.INVISIBLE);
        previewHolder.showPlaceholder();

        // This blocks onBackPressed until startEditing clears it.
        flowController.editorVisible = true;

        if (getIntent() != null) {
            String playMode = getIntent().getStringExtra("play_mode");
            // Only the exact value full switches to full mode; an absent or any other value keeps
            // the default layout.
            if (playMode != null && !playMode.isEmpty() && playMode.equals("full")) {
                flowController.fullAccess = true;

                editPanel.editLayout.setVisibility(View.VISIBLE);
                // The constraints are cloned, changed and applied together. The header's bottom
                // meets the page's top, the shield and video tops meet start_guideline, the module
                // panel's top moves to the parent's bottom, and both the shield and video bottoms
                // meet the preview container's top.
                editPanel.cloneConstraints();
                editPanel.connectConstraint(R.id.header, ConstraintSet.BOTTOM,
                        R.id.edit_feature_page_layout, ConstraintSet.TOP);
                editPanel.connectConstraint(R.id.shield_layout, ConstraintSet.TOP,
                        R.id.start_guideline, ConstraintSet.TOP);
                editPanel.connectConstraint(R.id.feature_module_layout, ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
                editPanel.connectConstraint(R.id.video_layout, ConstraintSet.TOP,
                        R.id.start_guideline, ConstraintSet.TOP);
                editPanel.connectConstraint(R.id.video_layout, ConstraintSet.BOTTOM,
                        R.id.videoPreviewContainer, ConstraintSet.TOP);
                editPanel.connectConstraint(R.id.shield_layout, ConstraintSet.BOTTOM,
                        R.id.videoPreviewContainer, ConstraintSet.TOP);
                editPanel.applyConstraints();
            }
        }
    }

    // ─── Intent handler ───────────────────────────────────────────────────────────
    public final void processIntent() {
        ShareIntentHandler previousHandler = flowController.shareIntentHandler;
        // The previous handler's progress callback is detached, so late updates from it do not
        // reach the new flow.
        if (previousHandler != null) previousHandler.progress = null;

        flowController.exportRunning = false;

        ShareIntentHandler newHandler = new ShareIntentHandler(flowController, flowController.activity.getIntent());
        flowController.shareIntentHandler = newHandler;
        newHandler.progress = new EditCropCallbacks(flowController);

        // A RuntimeException from handling the intent shows the unsupported-video dialog;
        // transitionMode is cleared whether or not it succeeds.
        try {
            newHandler.handleIntent();
        } catch (RuntimeException e) {
            Context ctx = flowController.activity;
            DialogUtils.showDialog(ctx,
                    ctx.getString(R.string.error),
                    flowController.activity.getString(R.string.video_not_supported),
                    new ClickDispatcher(flowController, 3));
        }
        flowController.transitionMode = false;
    }

    public final void setCurrentFragmentActive(boolean active) {
        // Nothing happens when the adapter or pager is missing or the fragment at the current
        // position has not been created yet.
        if (pagerAdapter != null && viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter.getFragmentAt(currentItem) != null) {
                pagerAdapter.getFragmentAt(currentItem).setActive(active);
            }
        }
    }

    // ─── FactoryProvider ──────────────────────────────────────────────────────────
    @Override
    public final EditorFlowController getFactory() {
        // Always the instance built in the constructor.
        return flowController;
    }

    // ─── getFooterLayout ──────────────────────────────────────────────────────────
    public final View getFooterLayout() {
        // findViewById returns null if the current layout has no footer_layout.
        return findViewById(R.id.footer_layout);
    }

    // ─── Permission result ────────────────────────────────────────────────────────
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        // Permission results are only passed to super; a permission change is detected in onCreate
        // through the saved statuses instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
