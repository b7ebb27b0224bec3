/*
 * An audio page for the editor: a fragment that gives its views to an AudioTrackController in
 * onViewCreated and then drives that controller as the page is activated, paused, started and sent
 * activity results. Work that needs the view either runs at once or waits. setActive and
 * scheduleReveal keep one pending Runnable, which onViewCreated runs. runWhenReady adds actions to
 * the controller's listener list unless the page is both view-ready and active. Results with
 * request code 3 add a single audio file as a strip; code 4 adds a batch of items. Both go through
 * runWhenReady.
 */
package app.editor2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.videotimeline.widget.VideoTimelineView;

import wenhui.com.library.R;

import app.audio.AlphaTouchListener;
import app.audio.AudioSlideClickListener;
import app.audio.AudioTrackController;
import app.audio.SheetDismissCallback;
import app.audio.StripHolder;
import app.audio.TimelineLabelUpdater;
import app.callbacks.FactoryProvider;
import app.data.AddItemsTask;
import app.data.music.ImportedMusic;
import app.dialog.RalleTiaDialogFragment;
import app.dialog.AudioSlideUpDialogFragment;
import app.draft.db.PlayPoint;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.filter2.EditorPrefs;
import app.filter2.MediaFiles;
import app.filter2.ViewUtils;
import permissions.MicrophonePermissionRequest;
import permissions.StoragePermissionRequest;
import app.player.VideoPreviewController;
import app.billing.DispatchTask;
import app.ui.timeline.TimelinePresenter;

import java.util.ArrayList;
import java.util.List;

public class AudioPageFragment extends BaseAudioFragment {

    public static final int defaultState = 0;

    /**
     * The controller is built with this fragment at construction, but its views and timeline
     * holder are only assigned in onViewCreated.
     */
    public AudioTrackController presenter = new AudioTrackController(this);
    /**
     * Taken from the host in onAttach. openTimeline, onViewCreated and onResultReceived read it,
     * so they depend on attach having run.
     */
    public EditorFlowController session;
    /**
     * Holds the last action deferred by setActive or scheduleReveal while the view was missing.
     * Each such call overwrites the one before, and onViewCreated runs whichever is left.
     */
    public Runnable pendingAction;
    public EditorPrefs settings;
    @Override
    public void setActive(boolean flag) {
        // The base class records the flag first, so the deferred task's refreshTimeline sees the
        // new active state.
        super.setActive(flag);
        // On deactivation the slide-up dialog and the sheet are dismissed, so they do not stay
        // open over another page.
        if (!flag) {
            if (presenter.slideDialog != null) presenter.slideDialog.dismiss();
            if (presenter.sheet != null) presenter.sheet.dismiss();
        }
        // The kind 0 task stops scrolling and refreshes the timeline. When activating, it also
        // makes this page the session's playback target. It runs now if the view exists, otherwise
        // it waits in pendingAction.
        Runnable action = new DeferredTask(this, flag, 0);
        if (viewReady) action.run();
        else pendingAction = action;
    }

    @Override
    public void openTimeline() {
        List<PlayPoint> clips = ClipManager.getInstance().clips;
        // With no clips left, the landing screen starts in a fresh task that clears the back
        // stack. Otherwise the preview player gets the current clip list, and the video timeline
        // is detached and reloaded.
        if (clips.size() < 1) {
            Intent intent = new Intent(session.activity, LandingActivity.class);
            intent.putExtra("landing_screen_draft", Boolean.FALSE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            VideoPreviewController previewController = session.activity.previewController;
            if(previewController != null){
                previewController.clearSurface();
                session.activity.previewController.player.setMediaItems(ClipManager.getInstance().getClipInfos());
            }
            AudioTrackController controller = presenter;
            VideoTimelineView view = controller.timelineHolder.timelineView;
            controller.detachVideo();
            controller.timelineHolder.loadItems(new DispatchTask(controller, view, 6));
        }
    }

    public void scheduleReveal() {
        // refreshTimeline checks scheduled before it reloads anything. The task built next runs
        // now or waits in pendingAction, as in setActive.
        scheduled = true;
        Runnable action = new androidx.core.widget.b_2(this, 12);
        if (viewReady) action.run();
        else pendingAction = action;
    }

    public void runWhenReady(@NonNull Runnable action) {
        // Actions run at once, on the caller's thread, only when the view exists and the page is
        // active. Otherwise they are added to the controller's listeners while holding that list's
        // lock.
        if (!viewReady || !active) {
            AudioTrackController controller = presenter;
            synchronized (controller.listeners) {
                controller.listeners.add(action);
            }
        } else action.run();
    }

    public void refreshTimeline() {
        // The timeline reloads only when the page is both active and scheduled. In every other
        // case the holder's listeners are just removed.
        if (!active || !scheduled) {
            presenter.timelineHolder.unregisterListeners();
            return;
        }
        AudioTrackController controller = presenter;
        VideoTimelineView view = controller.timelineHolder.timelineView;
        controller.detachVideo();
        controller.timelineHolder.loadItems(new DispatchTask(controller, view, 6));
        // Once the reload has started, the holder is registered with the player again, once.
        AudioTrackController controllerRef = presenter;
        // Unregistering before registering keeps the holder from being added twice when
        // refreshTimeline runs on repeated activations.
        controllerRef.timelineHolder.unregisterListeners();
        controllerRef.timelineHolder.registerListeners();
    }

    @Override
    public boolean isReady() {
        AudioTrackController controller = presenter;
        // True only when the video timeline has been bound and its scroll state is nonzero, so it
        // is false before onViewCreated.
        return (controller.videoTimeline != null) && controller.videoTimeline.getScrollState() != 0;
    }

    @Override
    public long getDuration() {
        TimelinePresenter timelineHolderRef = presenter.timelineHolder;
        // Returns the timeline's final progress divided by 1000; for example, 12,500,000 gives
        // 12,500. Returns 0 while no timeline holder exists.
        return (timelineHolderRef != null) ? timelineHolderRef.timelineView.getFinalVideoProgressUs() / 1000L : 0L;
    }

    @Override
    public void refresh() {
        // Removes every strip holder while holding the strip list's lock, the same lock onStart
        // uses.
        synchronized (presenter.stripViews) {
            for (StripHolder holder : presenter.stripViews)
                presenter.removeStrip(holder);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        settings = new EditorPrefs(context);
        // The host activity must implement FactoryProvider; any other host makes this cast throw.
        session = ((FactoryProvider) context).getFactory();
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioTrackController controller = presenter;
        // The trim dialog is dismissed and its reference cleared, so a later pause skips it.
        if (controller.trimDialog != null) {
            controller.trimDialog.dismiss();
            controller.trimDialog = null;
        }
        presenter.stopScrolling();
    }

    @Override
    public void onStart() {
        super.onStart();
        AudioTrackController controller = presenter;
        List<Fragment> fragments = ((FragmentActivity) controller.context).getSupportFragmentManager().getFragments();
        // Dialog fragments still present in the activity's fragment manager, for example after the
        // activity is recreated, are rebound. The controller becomes their listener again and
        // stores them as slideDialog and sheet.
        for (Fragment fragment : fragments) {
            if (fragment instanceof AudioSlideUpDialogFragment) {
                AudioSlideUpDialogFragment slideDialog = (AudioSlideUpDialogFragment) fragment;
                controller.slideDialog = slideDialog;
                slideDialog.listener = controller;
            }
            if (fragment instanceof RalleTiaDialogFragment) {
                RalleTiaDialogFragment dialog = (RalleTiaDialogFragment) fragment;
                controller.sheet = dialog;
                SheetDismissCallback callback = new SheetDismissCallback(controller, dialog);
                dialog.listener = callback;
                // The sheet's editor is optional; when present, it reports edits to the same
                // callback as the sheet.
                if (dialog.editor != null) {
                    dialog.editor.editListener = callback;
                }
            }
        }
        synchronized (controller.stripViews) {
            // Strips whose media no longer exists are removed, while holding the strip list's
            // lock.
            for (StripHolder holder : controller.stripViews) {
                if (!MediaFiles.mediaExists(controller.context, holder.audioStrip.uri))
                    controller.removeStrip(holder);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The base call sets viewReady first, so the pending action run at the end takes the
        // view-ready path.
        super.onViewCreated(view, savedInstanceState);
        AudioTrackController controller = presenter;
        Context ctx = getContext();
        EditorPrefs settingsRef = settings;
        Fragment fragment = this;
        // Both permission requests are built here and handed to the controller. The microphone
        // request gets its own title and a message built from the app name.
        MicrophonePermissionRequest audioRequest = new MicrophonePermissionRequest(fragment);
        audioRequest.title = "Enable Audio Record Permission";
        audioRequest.message = getContext().getResources().getString(R.string.app_name) + " needs permission to record audio, please enable access to microphone.";
        StoragePermissionRequest storageRequest = new StoragePermissionRequest(null, fragment, false, true);
        controller.context = ctx;
        controller.bubbleRoot = view;
        controller.eventLogger = settingsRef;
        controller.panelState = audioRequest;
        controller.panelModel = storageRequest;
        controller.fadeView = view.findViewById(com.galdafen.addmusictovideo.R.id.project_add_audio_hint);
        controller.bubbleLayout = view.findViewById(com.galdafen.addmusictovideo.R.id.jump_icon);
        controller.timeLabel = view.findViewById(com.galdafen.addmusictovideo.R.id.time_text);
        controller.dialogAnchor = view.findViewById(com.galdafen.addmusictovideo.R.id.progress_indicator);
        controller.stripTimeline = view.findViewById(com.galdafen.addmusictovideo.R.id.audio_timeline_view);
        controller.videoTimeline = view.findViewById(com.galdafen.addmusictovideo.R.id.video_timeline);
        // The videoTimeline and stripTimeline lookups are used without null checks, so the layout
        // must contain those ids.
        controller.videoTimeline.setItemJoinerVisibility(false);
        controller.timelineHolder = new TimelinePresenter(controller.videoTimeline);
        controller.stripTimeline.setOnDragListener(controller);
        controller.stripTimeline.setOnStripOutsideTouchListener(controller);
        controller.stripTimeline.setCenterPoint(0.5f);
        controller.videoTimeline.setCenterPoint(0.5f);
        controller.videoTimeline.addScrollChangeListener(new TimelineLabelUpdater(controller));
        controller.fadeView.setOnTouchListener(new AlphaTouchListener(controller));
        controller.fadeView.setOnClickListener(new AudioSlideClickListener(controller));
        // The session may hold a result meant for this page. It is handed over now that the
        // controller has its views.
        session.deliverPendingResult(this);
        // Runs whatever setActive or scheduleReveal left while the view was missing.
        Runnable action = pendingAction;
        if (action != null) action.run();
    }

    @Override
    public void startActivityFor(Class activity) {
        // Started from the activity with request code 99, so the activity receives the result.
        getActivity().startActivityForResult(new Intent(getActivity(), activity), 99);
    }

    @Override
    public void release() {
        VideoTimelineView view = presenter.videoTimeline;
        if (view != null) view.p();
    }

    @Override
    public void onResultReceived(int requestCode, int resultCode, Intent data) {
        // Only successful results with request code 3 or 4 are handled; every other result goes
        // straight to the reset at the end.
        if (resultCode == Activity.RESULT_OK && (requestCode == 3 || requestCode == 4)) {
            ViewUtils.showInterstitial(session.activity);
            EditorPrefs settingsRef = presenter.eventLogger;
            long localDuration;
            // The saved activation_time is passed on as the timestamp. A missing preferences
            // object, or a value that does not parse (including null), gives 0. For example,
            // "1500" gives 1500 and "abc" gives 0.
            if (settingsRef != null) {
                try {
                    localDuration = Long.parseLong(settingsRef.getString("activation_time"));
                } catch (NumberFormatException e) {
                    localDuration = 0L;
                }
            } else {
                localDuration = 0L;
            }
            if (requestCode == 3) {
                String audioPath = data.getStringExtra("audio_path");
                // An absent or empty audio_path adds nothing.
                if (audioPath != null && !audioPath.isEmpty()) {
                    runWhenReady(new MediaLoadRunnable(this, audioPath, localDuration));
                }
            } else {
                // The media list and the imported music may each be null; both are passed as they
                // are to AddItemsTask.
                ArrayList mediaList = data.getParcelableArrayListExtra("MEDIA_FILES");
                ImportedMusic music = data.getParcelableExtra("imported_extracted_music");
                runWhenReady(new AddItemsTask(this, mediaList, localDuration, music));
            }
        }
        EditorPrefs settingsRef = presenter.eventLogger;
        // The activation time is reset to "0" after every result, handled or not, so a later
        // result does not reuse it.
        if (settingsRef != null) {
            settingsRef.saveActivationTime(Long.toString(0L));
        }
    }

    @Override
    public void startForResult(int position, @Nullable Intent data, int requestCode) {
        // The position plays no part; the intent starts from the activity, so the activity
        // receives the result.
        getActivity().startActivityForResult(data, requestCode);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment system adds the view to the container.
        return inflater.inflate(com.galdafen.addmusictovideo.R.layout.fragment_project_audio_page, container, false);
    }
}
