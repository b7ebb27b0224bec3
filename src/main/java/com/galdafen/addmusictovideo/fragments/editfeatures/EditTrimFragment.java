/*
 * Builds the trim screen for the clip currently selected in the preview player. onViewCreated
 * creates a TrimController and wires it to the host's preview engine, player, view model, the clip
 * at the player's current index, and this fragment's views. It then limits playback to the clip's
 * trimmed window, records the clip's starting values as the previous state, and registers the
 * controller with the shared operation queue. onPause copies the scrubber's type and its start,
 * end and split times into that queue's trim info. onStop shows the preview again and detaches the
 * player's event listener.
 */
package com.galdafen.addmusictovideo.fragments.editfeatures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.a_2;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.flyco.tablayout.SegmentTabLayout;

import app.callbacks.EditorListener;
import app.draft.db.PlayPoint;
import app.editor.TrimController;
import app.editor.overlay.EditOverlayFragment;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.model.PlaybackAdjuster;
import app.model.TrimCutSplitInfo;
import app.playback2.DualPlayerController;
import app.player.VideoPreviewController;
import app.trim.TrimPanel;

import java.util.Objects;

public class EditTrimFragment extends EditOverlayFragment implements EditorListener {

    /**
     * Created in onViewCreated; it stays null when validateOrDismiss fails, which is why onPause
     * checks it.
     */
    public TrimController trimController;
    public View rootView;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because onViewCreated later reads the overlay and the static time label
        // from it.
        rootView = inflater.inflate(R.layout.fragment_edit_trim, container, false);
        return rootView;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // A failed check returns before super.onViewCreated, so no controller is built or
        // registered.
        if (!validateOrDismiss(getContext())) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        VideoScrubberSimple scrubberView = view.findViewById(R.id.video_scrubber);
        SegmentTabLayout typeTabs = view.findViewById(R.id.background_edit_item_tab);
        ViewGroup trimPanel = view.findViewById(R.id.trim_tv_layout);

        TrimController controller = new TrimController(getContext(), scrubberView);
        trimController = controller;
        EditorFlowController host = attachedHost;
        View rootView = this.rootView;
        // The engine, player, clip and index all come from the host activity's preview controller,
        // so the player's current index decides which clip is trimmed.
        controller.engine = host.activity.previewController;
        controller.tabLayout = typeTabs;
        controller.pipeline = host.getViewModel();
        controller.options = host;
        controller.trimmer = controller.engine.player;
        controller.clip = ClipManager.getInstance().getClip(controller.trimmer.currentIndex);
        controller.index = controller.trimmer.currentIndex;
        controller.container = trimPanel;
        controller.editorListener = this;
        controller.overlay = rootView;
        controller.label = rootView.findViewById(R.id.scrubber_static_time_view);
        // Clears any listener left on the shared player before init runs; onStop clears it again
        // on the way out.
        controller.trimmer.eventListener = null;
        controller.init();
        DualPlayerController player = controller.trimmer;
        int clipIndex = controller.index;
        PlayPoint clip = controller.clip;
        // Clip times are stored scaled by 10000 and stretched by the clip speed
        float trimStart = clip.trimStart / 10000L;
        float speed = clip.speedRate;
        // Example: trimStart 20000000 gives 2000, and at speed 1.5 the window starts at 3000; the
        // end is derived the same way from trimEnd.
        player.setClipWindow(clipIndex, (long) (trimStart * speed), (long) (clip.trimEnd / 10000L * speed));
        controller.time = controller.trimmer.getCurrentPosition();
        TrimController.active = true;
        // The adapter records the clip's filter type and its start and end times, not its trim
        // times, each divided by 10000, as the previous state.
        TrimCutSplitInfo trimInfo = new TrimCutSplitInfo();
        controller.adapter = trimInfo;
        PlayPoint currentClip = controller.clip;
        trimInfo.prevSelectedType = currentClip.filterType;
        trimInfo.prevStartPositionScrub = currentClip.startTime / 10000L;
        trimInfo.prevEndPositionScrub = currentClip.endTime / 10000L;
        // Posted to the scrubber's message queue, so the task runs on the UI thread after the
        // current callback returns.
        scrubberView.post(new a_2(controller, 8));

        // Registration happens only after the controller is fully wired, so the queue never holds
        // a half-built controller.
        operationQueue.trimControllers.add(trimController);
        operationQueue.markFlag(9);
    }

    @Override
    public final void applyPendingOperations() {
        super.applyPendingOperations();
    }

    @Override
    public final void confirmPendingOperations() {
        super.confirmPendingOperations();
    }

    @Override
    public final void onPause() {
        super.onPause();
        TrimController controller = trimController;
        // Nothing to save if onViewCreated returned early and no controller was created.
        if (controller == null) {
            return;
        }
        // The snapshot is taken only while the static TrimController.active flag is set.
        // onViewCreated sets that flag.
        if (TrimController.active) {
            // Remember the current trim state so it can be restored
            TrimPanel panel = controller.listener;
            // Reaches this fragment's operation queue through the panel's host, which relies on
            // that host being a TrimController whose editorListener is this fragment, as set in
            // onViewCreated.
            PlaybackAdjuster adjuster = ((EditTrimFragment) ((TrimController) panel.host).editorListener).operationQueue;
            TrimCutSplitInfo trimInfo = adjuster.trimInfo;
            // The trim info is created on the first pause and then reused, so later pauses
            // overwrite the same object.
            if (trimInfo == null) {
                trimInfo = new TrimCutSplitInfo();
                adjuster.trimInfo = trimInfo;
            }
            trimInfo.prevSelectedType = panel.scrubber.getTrimCategoryType();
            trimInfo.prevStartPositionScrub = ((TrimController) panel.host).timeHelper.getStartTimeMs();
            trimInfo.prevEndPositionScrub = ((TrimController) panel.host).timeHelper.getEndTimeMs();
            trimInfo.prevSplitPositionScrub = ((TrimController) panel.host).timeHelper.getSplitTimeMs();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Restores the preview and detaches the player listener; both steps are skipped when the
        // host, its preview controller or the player is missing.
        if (attachedHost != null) {
            VideoPreviewController preview = attachedHost.activity.previewController;
            if ((preview != null && preview.player != null)) {
                preview.show();
                attachedHost.activity.previewController.player.eventListener = null;
            }
        }
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }
}
