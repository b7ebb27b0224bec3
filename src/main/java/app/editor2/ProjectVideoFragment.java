/*
 * Editor page showing the project's clips as a scrollable timeline with a matching item list, a
 * row of edit tool buttons and an add-media button. onAttach takes the flow controller and preview
 * controller from the hosting activity. onViewCreated builds the tool row and wires the timeline
 * and list listeners, and pendingAction lets setActive arrive before the view exists. Clip edits
 * go through the ClipManager singleton and are mirrored into the DualPlayerController's lists.
 * Picker results come back through onResultReceived to MediaLoader and the import runnables.
 */
package app.editor2;

import callbacks.StopCallback;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.genericdialog.GenericDialog;
import com.galdafen.videotimeline.widget.VideoItemListView;
import com.galdafen.videotimeline.widget.VideoTimelineView;

import app.audio.FeatureList;
import app.audio.TagClickListener;
import app.callbacks.ClipChangeListener;
import app.callbacks.EditorHost2;
import app.callbacks.FactoryProvider;
import callbacks.Renderer;
import app.core.AppUtils;
import app.data.MediaViewModel;
import app.data.MultiTask;
import app.data.UpdateRangeTask;
import app.draft.db.PlayPoint;
import app.editor.model.EditTool;
import app.editor3.EditorFlowController;
import app.editor3.ShareIntentHandler;
import app.filter2.ClipManager;
import app.filter2.EditorPrefs;
import app.filter2.MediaUtils;
import media.MediaItem;
import app.player.ControllerAdapter;
import app.player.VideoPreviewController;
import app.playback2.DualPlayerController;
import app.scan.MediaLoader;
import app.model.PlaybackAdjuster;
import app.ui.timeline.TimelinePresenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectVideoFragment extends BaseAudioFragment implements Renderer, VideoItemListView.ClicksListener,
        VideoItemListView.ItemListener, VideoItemListView.SelectionListener, VideoItemListView.ItemDropListener {

    /**
     * Created in onAttach and used to keep the video cursor position across the picker round trip;
     * every use checks it for null.
     */
    public EditorPrefs prefsStore;
    public ImageView addButton;

    public final FeatureList featureList = new FeatureList();
    /**
     * Clip index of the current operation; -1 until startForResult or onResultReceived assigns it.
     */
    public int cursorPos = -1;

    /**
     * Set only by the one-argument constructor. onViewCreated hands it to each tool's
     * TagClickListener, and seekListener casts it to EditorFlowController.
     */
    public EditorHost2 host;
    public EditorFlowController appController;
    public VideoPreviewController editSession;
    public GenericDialog dialog;

    public VideoTimelineView timelineView;
    public VideoItemListView itemListView;
    public TimelinePresenter scrubController;
    public ObjectAnimator fadeAnimator;
    /**
     * Main-looper handler created in onViewCreated; used for delayed retries and for posts coming
     * from loader callbacks.
     */
    public Handler uiHandler;

    /**
     * Made visible when a seek starts; onViewCreated makes it clickable with a null listener, so
     * while shown it takes taps meant for the views beneath.
     */
    public View scrubberGuard;
    public TextView timeText;
    public View progressIndicator;
    /**
     * A setActive task that arrived before the view was ready; onViewCreated runs it as its last
     * step.
     */
    public Runnable pendingAction;
    /**
     * Drag origin and target for a list reorder. onSelectionRange keeps the first start and the
     * latest end, and onItemDropped applies the move and sets both back to -1.
     */
    public int pendingFromIndex = -1;
    public int pendingToIndex = -1;

    public static final int MODE_DEFAULT = 0;

    public VideoTimelineView.TouchListener touchListener = new VideoTimelineView.TouchListener() {};

    /**
     * Both the elapsed and total values from the timeline are divided by 1000 before formatting;
     * for example 12,500,000 becomes 12,500.
     */
    public VideoTimelineView.ProgressListener progressTextListener = (videoTimelineView, progress) -> {
        long videoDuration = videoTimelineView.getFinalVideoDurationUs() / 1000L;
        long duration = videoTimelineView.timeAt(progress.start, progress.end) / 1000L;
        String text = MediaUtils.formatDurationClock(duration) + " / " + MediaUtils.formatDurationClock(videoDuration);
        timeText.setText(text);
    };

    public VideoTimelineView.SeekListener seekListener = new VideoTimelineView.SeekListener() {
        @Override
        public final void onSeekStarted(int checkedItem) {
            scrubberGuard.setVisibility(View.VISIBLE);
            scrubController.scrolling = true;

            ((EditorFlowController) host).selectTransition(8, checkedItem);

            uiHandler.postDelayed(new androidx.core.widget.a_2(ProjectVideoFragment.this, 9), 1000L);
        }
    };

    /**
     * Registered only between onPlaybackStarted and onPlaybackPaused, so the item list follows the
     * timeline while playback runs.
     */
    public VideoTimelineView.ProgressListener scrollStateListener = new VideoTimelineView.ProgressListener() {
        @Override
        public final void onProgressChanged(VideoTimelineView view, VideoTimelineView.Progress progress) {
            syncListToProgress(ProjectVideoFragment.this);
        }
    };

    public VideoTimelineView.TimelineEventListener timelineTouchListener = new VideoTimelineView.TimelineEventListener() {
        @Override
        public final void onScrollStateChanged(int newState) {
            // Seek-driven scrolling is ignored. Otherwise, when the state reaches 0, the list is
            // realigned with the timeline and the preview is asked to show its view.
            if (scrubController.scrolling) {
                return;
            }
            if (newState == 0) {
                syncListToProgress(ProjectVideoFragment.this);
                editSession.tryShowView();
            }
        }
    };

    /**
     * Given to scrubController in onViewCreated.
     */
    public TimelinePresenter.Callback selectionListener = new TimelineCallback();

    /**
     * The timeline's selection listener: TimelinePresenter keeps the clip list of owner in step
     * with the timeline after an item change.
     */
    public final class TimelineCallback implements TimelinePresenter.Callback {
        public final ProjectVideoFragment owner = ProjectVideoFragment.this;
    }

    public VideoItemListView.ListTouchListener listTouchListener = new VideoItemListView.ListTouchListener() {};

    /**
     * The framework recreates fragments through a no-argument constructor; in that case host stays
     * null.
     */
    public ProjectVideoFragment() {}

    public ProjectVideoFragment(EditorHost2 host) {
        this.host = host;
    }

    /**
     * Copies the timeline's start and end progress onto the item list's scroll position;
     * syncTimelineToList does the reverse.
     */
    public static void syncListToProgress(ProjectVideoFragment fragment) {
        VideoTimelineView.Progress progress = fragment.timelineView.getProgress();
        fragment.itemListView.scrollToProgress(progress.start, progress.end, false);
    }

    @Override
    public final void setActive(boolean active) {
        this.active = active;
        DeferredTask presentationTask = new DeferredTask(this, active, 1);
        if (this.viewReady) {
            presentationTask.run();
        } else {
            this.pendingAction = presentationTask;
        }
    }

    @Override
    public final void openTimeline() {
        // When no clips remain, the editor is left for the landing screen. CLEAR_TASK drops the
        // back stack.
        if (ClipManager.getInstance().clips.size() < 1) {
            Intent intent = new Intent(appController.activity, LandingActivity.class);
            intent.putExtra("landing_screen_draft", Boolean.FALSE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            // With clips left, the preview surface is cleared, the player gets the current clip
            // list, and the tool features are reloaded.
            VideoPreviewController session = editSession;
            if (session != null) {
                session.clearSurface();
                editSession.player.setMediaItems(ClipManager.getInstance().getClipInfos());
            }
            refreshFeatures();
        }
    }

    /**
     * Only dismisses the controller's dialog, and does nothing before onAttach has set
     * appController.
     */
    public final void pauseController() {
        EditorFlowController editorController = this.appController;
        if (editorController != null) {
            editorController.dismissDialog();
        }
    }

    /**
     * When the page is both active and scheduled, it reloads the features and then registers the
     * scrubber and frame listeners. refreshEditSession runs first, so each listener is removed
     * before it is added and ends up registered once. In any other state only the removal happens.
     */
    public final void resumeEditing() {
        if (this.active && this.scheduled) {
            this.refreshFeatures();
            this.refreshEditSession();
            this.scrubController.registerListeners();
            VideoPreviewController editSession = this.editSession;
            if (editSession != null) {
                DualPlayerController player = editSession.player;
                if (player != null) {
                    player.addFrameListener(this);
                }
            }
        } else {
            this.refreshEditSession();
        }
    }

    /**
     * The null checks make the player side a no-op before the session or its player exists; the
     * presenter's listeners are unregistered in either case.
     */
    public final void refreshEditSession() {
        this.scrubController.unregisterListeners();
        VideoPreviewController editSession = this.editSession;
        if (editSession != null) {
            DualPlayerController player = editSession.player;
            if (player != null) {
                player.removeFrameListener(this);
            }
        }
    }

    /**
     * Copies the item list's progress onto the timeline and then calls syncProgress(true) on the
     * presenter.
     */
    public final void syncTimelineToList() {
        VideoItemListView.ListProgress progress = this.itemListView.getProgress();
        this.timelineView.syncScroll(progress.start, progress.end);
        this.scrubController.syncProgress(true);
    }

    /**
     * The MultiTask insert runs only once appController.exportRunning is true; until then
     * ImportTask action 1 calls back here every 15 ms.
     */
    public final void onClipsInserted(int insertIndex, List<MediaItem> incomingEntries) {
        MultiTask task = new MultiTask(this, insertIndex, incomingEntries);
        if (appController.exportRunning) {
            task.run();
        } else {
            // Not ready yet: check again shortly.
            uiHandler.postDelayed(new ImportTask(this, insertIndex, incomingEntries, 1), 15L);
        }
    }

    @Override
    public final boolean isReady() {
        VideoTimelineView timelineView = this.timelineView;
        return timelineView != null && timelineView.getScrollState() != 0;
    }

    @Override
    public final void startForResult(int position, Intent intent, int requestCode) {
        // Negative positions are ignored. The position is kept both in cursorPos and, as text, in
        // prefs, so onResultReceived can read it back after another activity returns.
        if (position < 0) {
            return;
        }
        this.cursorPos = position;
        EditorPrefs prefs = prefsStore;
        if (prefs != null) {
            prefs.saveVideoCursorPos(Integer.toString(position));
        }
        // Request code 3 is handled in place: the clip at cursorPos is removed from ClipManager
        // and the player, and nothing is launched.
        if (requestCode == 3) {
            editSession.pausePlayback();
            int index = this.cursorPos;
            ShareIntentHandler shareHandler = appController.shareIntentHandler;
            Context context = getContext();
            PlayPoint clip = ClipManager.getInstance().getClip(index);
            shareHandler.inspectFormat(context, clip.videoInfo.videoUri);
            long creatorId = clip.draftCreatorId;
            long clipId = clip.playPointId;
            MediaViewModel viewModel = appController.getViewModel();
            viewModel.updatedIndexLiveData = new MutableLiveData<>();
            // The range update for the removed clip runs on the view model's executor.
            UpdateRangeTask updateTask = new UpdateRangeTask(viewModel, context, creatorId, clipId, 0);
            viewModel.executor.execute(updateTask);
            ClipManager clipManager = ClipManager.getInstance();
            int previousIndex = index - 1;
            // previousClip is fetched before the removal so it still names the clip just ahead of
            // the removed one; it is adjusted at the end if non-null.
            PlayPoint previousClip = clipManager.getClip(previousIndex);
            ClipManager manager = ClipManager.getInstance();
            manager.clips.remove(index);
            manager.updateClipIndices(manager.clips, index);
            DualPlayerController player = editSession.player;
            // The player's own lists are trimmed only when it is ready and index lies within
            // 0..mediaItems.size(); otherwise only ClipManager and the stored data change.
            if (player.isReady() && index >= 0 && index <= player.mediaItems.size()) {
                StopCallback listener = player.sourceListener;
                if (listener != null) {
                    ((ControllerAdapter) listener).reset();
                }
                player.clips.remove(index);
                player.mediaItems.remove(index);
                player.clipWindows.remove(index);
                // Playback moves to the previous clip when the removed one was second or last. For
                // example, removing index 4 of 5 leaves a size of 4, which equals index, so
                // playback continues at 3. Otherwise the clip that slid into index plays.
                if (index == 1 || index == player.clips.size()) {
                    index = previousIndex;
                }
                player.currentIndex = index;
                // Both players are detached and stopped before resetAndPrepare rebuilds playback
                // at the chosen index and seeks to its start.
                player.detachPlayer(player.playerA);
                player.detachPlayer(player.playerB);
                player.playerA.stop();
                player.playerB.stop();
                player.resetAndPrepare(index, false);
                player.seekToItemStart(index);
            }
            if (previousClip != null) {
                PlaybackAdjuster.adjustState(previousClip);
            }
            refreshFeatures();
            return;
        }
        // Other request codes launch through the activity, so the result reaches the activity's
        // onActivityResult rather than this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    @Override
    public final void onItemDropped(VideoItemListView view) {
        int from = pendingFromIndex;
        if (from != -1) {
            int to = pendingToIndex;
            if (to != -1 && from != to) {
                List<PlayPoint> clips = ClipManager.getInstance().clips;
                // The move is a remove followed by an add on the same list. Moving from 1 to 3 in
                // [A,B,C,D] first gives [A,C,D], and inserting at 3 then gives [A,C,D,B].
                PlayPoint clip = clips.remove(pendingFromIndex);
                long creatorId = clip.draftCreatorId;
                clips.add(pendingToIndex, clip);
                ClipManager.getInstance().setClips(clips);
                editSession.pausePlayback();
                editSession.clearSurface();
                VideoPreviewController session = editSession;
                session.lastSeekIndex = -1L;
                session.lastSeekTime = -1L;
                session.player.setMediaItems(ClipManager.getInstance().getClipInfos());
                PlaybackAdjuster.resetState(clips.get(pendingToIndex));
                PlaybackAdjuster.adjustState(clips.get(clips.size() - 1));
                scrubController.loadItems(null);
                // Once the items are reloaded, EditorAction 1 queued on the list view ends in
                // syncTimelineToList, which realigns the timeline with the new order.
                view.postAction(new EditorAction(this, 1));
                appController.getViewModel().saveTracks(getContext(), ClipManager.getInstance().clips);
            }
        }
        pendingFromIndex = -1;
        pendingToIndex = -1;
        showProgress();
    }

    @Override
    public final void onSelectionRange(int start, int end) {
        if (pendingFromIndex == -1) {
            pendingFromIndex = start;
        }
        pendingToIndex = end;
    }

    @Override
    public final long getDuration() {
        VideoTimelineView timelineView = this.timelineView;
        return timelineView != null ? timelineView.getFinalVideoProgressUs() / 1000L : 0L;
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        prefsStore = new EditorPrefs(context);
        EditorFlowController controller = ((FactoryProvider) context).getFactory();
        appController = controller;
        editSession = controller.activity.previewController;
        if (controller.selectedIndex != -1) {
            setActive(false);
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        timelineView.stop();
        itemListView.stopScroll();

        if (fadeAnimator != null) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
            fadeAnimator = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The preview is enabled on each resume, and disabled again below only on the first visit.
        appController.previewEnabled = true;
        if (getContext() != null && getView() != null) {
            // The flag is stored as boolean text. An empty value or anything other than a
            // case-insensitive "true" counts as not yet seen.
            String scrollingValue = getContext().getSharedPreferences("video_editing_prefs", 0)
                    .getString("_key_feature_scrolling", "");
            // First visit: show that the feature bar can be scrolled.
            if (!(!scrollingValue.isEmpty() && Boolean.parseBoolean(scrollingValue))) {
                View rootView = getView();
                appController.previewEnabled = false;
                HorizontalScrollView scrollView = rootView.findViewById(R.id.edit_feature_scroll_view);
                if (scrollView != null) {
                    scrollView.fullScroll(17);
                }

                // The follow-up on the scroll view runs 250 ms after the fullScroll call.
                new Handler(Looper.getMainLooper())
                        .postDelayed(new androidx.constraintlayout.motion.widget.a_2(this, scrollView, 8), 250L);
                Context context = getContext();
                // The flag is written right away with apply(), so this block runs once even if the
                // delayed step never completes.
                String value = Boolean.toString(true);
                SharedPreferences.Editor editor = context.getSharedPreferences("video_editing_prefs", 0).edit();
                editor.putString("_key_feature_scrolling", value);
                editor.apply();
            }
        }
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created first, because the listeners wired below and onClipsInserted post to it.
        uiHandler = new Handler(Looper.getMainLooper());
        HorizontalScrollView scrollView = (HorizontalScrollView) view.findViewById(R.id.edit_feature_scroll_view);
        LayoutInflater inflater = (LayoutInflater) requireActivity().getSystemService("layout_inflater");
        ViewGroup featureLayout = (LinearLayout) view.findViewById(R.id.edit_feature_layout);
        EditorHost2 editorHost = host;

        // One button per EditTool value, each 1/5.58 of the screen width, so about five and a half
        // fit across the screen; a 1080 px screen gives (int)(1080/5.58) = 193 px.
        for (EditTool tool : Arrays.asList(EditTool.values())) {
            View itemView = inflater.inflate(R.layout.single_edit_feature_item, null);
            ImageView iconView = (ImageView) itemView.findViewById(R.id.edit_item_iv);
            TextView labelView = (TextView) itemView.findViewById(R.id.edit_item_tv);
            iconView.setImageResource(tool.iconRes);
            labelView.setText(tool.label);
            // The EditTool tag on each view is what identifies the tool, since all the buttons
            // share the same kind of TagClickListener bound to host.
            itemView.setTag(tool);
            int screenWidth = AppUtils.getScreenWidth();
            itemView.setOnClickListener(new TagClickListener(editorHost));
            itemView.setLayoutParams(new LinearLayout.LayoutParams((int) (screenWidth / 5.58), -1));
            featureLayout.addView(itemView);
        }

        View guard = view.findViewById(R.id.scrubber_guard);
        scrubberGuard = guard;
        guard.setOnClickListener(null);
        timeText = (TextView) view.findViewById(R.id.timeText);
        progressIndicator = view.findViewById(R.id.progress_indicator);
        timelineView = (VideoTimelineView) view.findViewById(R.id.video_timeline);
        itemListView = (VideoItemListView) view.findViewById(R.id.video_item_list_view);
        // The presenter wraps the timeline and reports item changes through selectionListener.
        scrubController = new TimelinePresenter(timelineView);
        scrubController.callback = selectionListener;

        timelineView.addProgressListener(progressTextListener);
        timelineView.addScrollStateListener(timelineTouchListener);
        timelineView.setTouchListener(touchListener);
        timelineView.addSeekListener(seekListener);
        itemListView.setVideoItemList(timelineView.getVideoItemList());
        itemListView.addScrollActivityListener(this);
        itemListView.setClicksListener(this);
        itemListView.setItemSelectionChangeListener(this);
        itemListView.addSelectionChangeListener(this);
        itemListView.setTouchListener(listTouchListener);
        ImageView addBtn = view.findViewById(R.id.scrubber_add_btn);
        addButton = addBtn;
        addBtn.setOnTouchListener(new TouchAlphaListener(addBtn));
        addButton.setOnClickListener(new AddMediaClickListener(this));
        // The controller is given this fragment only after all views and listeners are wired.
        appController.deliverPendingResult(this);

        // Runs the setActive task that was parked before the view existed.
        Runnable pendingTask = pendingAction;
        if (pendingTask != null) {
            pendingTask.run();
        }
    }

    @Override
    public final void startActivityFor(Class target) {
        EditorPrefs prefs = this.prefsStore;
        if (prefs != null) {
            prefs.saveVideoCursorPos(Integer.toString(0));
        }

        Intent intent = new Intent(this.getActivity(), target);
        this.getActivity().startActivityForResult(intent, 99);
    }

    @Override
    public final void release() {
        VideoTimelineView timelineView = this.timelineView;
        if (timelineView != null) {
            timelineView.stop();
        }
    }

    @Override
    public final void onPlaybackStarted() {
        // Removing before adding keeps exactly one registration however often playback starts.
        timelineView.removeProgressListener(scrollStateListener);
        timelineView.addProgressListener(scrollStateListener);
    }

    @Override
    public final void onResultReceived(int requestCode, int resultCode, Intent intent) {
        // Media is imported only for RESULT_OK with request codes 2, 3, 5 or 10.
        if (resultCode == Activity.RESULT_OK && (requestCode == 3 || requestCode == 2 || requestCode == 10 || requestCode == 5)) {
            // The cursor saved by startForResult is read back from prefs. A value that does not
            // parse, null included, falls back to 0.
            ArrayList mediaFiles = intent.getParcelableArrayListExtra("MEDIA_FILES");
            int index = 0;
            if (prefsStore != null) {
                try {
                    String number = prefsStore.getString("video_cursor_pos");
                    index = Integer.parseInt(number);
                } catch (NumberFormatException e) {
                    index = 0;
                }
            }
            this.cursorPos = index;
            // cursorPos is updated even when no media came back, and this early return then skips
            // the cursor reset at the end.
            if (mediaFiles == null) {
                return;
            }

            Context context = this.getContext();
            // A processing dialog is shown, and MediaLoader then loads the files and calls
            // MediaImportCallback, which moves to the UI thread and starts ImportTask action 0
            // with requestCode as its position.
            this.appController.showProcessingDialog();
            MediaLoader loader = new MediaLoader(this.appController);
            loader.resultListener = new MediaImportCallback(this, context, requestCode);
            loader.loadMedia(mediaFiles);
        }

        // Any result that gets this far sets the saved cursor back to 0, whether or not media was
        // imported.
        EditorPrefs prefs = this.prefsStore;
        if (prefs != null) {
            prefs.saveVideoCursorPos(Integer.toString(0));
        }
    }

    @Override
    public final void onTabSelected(int tabIndex) {
        if (this.scrubController.scrolling) {
            return;
        }
        if (tabIndex != 0) {
            if (tabIndex == 1) {
                this.editSession.pausePlayback();
            }
        } else {
            this.syncTimelineToList();
        }
    }

    @Override
    public final void onPlaybackEnded() {
    }

    /**
     * A 200 ms fade; showProgress brings the indicator back after a drop.
     */
    public final void hideProgress() {
        this.progressIndicator.animate().alpha(0.0F).setDuration(200L).start();
    }

    public final void showProgress() {
        this.progressIndicator.animate().alpha(1.0F).setDuration(200L).start();
    }

    public final void refreshFeatures() {
        // Reloads the presenter's items; called after a clip removal, from openTimeline and from
        // resumeEditing.
        scrubController.loadItems(new androidx.core.widget.c_2(this, 10));
    }

    @Override
    public final void onPlaybackPaused() {
        timelineView.removeProgressListener(scrollStateListener);
    }

    @Override
    public final void onLoadingFinished() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_project_video_page, container, false);
    }

    @Override
    public final void onLoadingStarted() {
        this.hideProgress();
    }
}
