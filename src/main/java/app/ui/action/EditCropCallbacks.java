/*
 * Groups several callback interfaces in one class whose single target is cast to a different type
 * in each method: crop fragment, scrub callback, editor flow controller, crop controller, p9.b_2
 * holder or cue list. An instance only serves the methods that match the target it was built with;
 * any other method fails at its cast with ClassCastException. The methods share only target and
 * need no call order.
 */
package app.ui.action;

import android.view.View;

import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;

import app.ui.adapters.FeatureAdapter;
import app.player.RenderSurfaceBinder;
import app.callbacks.DataListener;
import callbacks.TimeListener;
import app.editor.CropController;
import app.editor.TrimController;
import app.editor.model.CanvasRatio;
import app.editor3.EditorFlowController;
import app.trim.ScrubAnimator;
import app.billing.MixedCallbackHandler;
import app.filter2.ClipManager;
import app.model.CanvasInfo;
import app.model.CropInfo;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.util.ListenerSet;

import java.util.List;

public final class EditCropCallbacks implements
        FeatureAdapter.FeatureClickListener,
        RenderSurfaceBinder.PlayerListener,
        DataListener,
        TimeListener,
        ListenerSet.Event,
        w9.a_2.a_3 {

    /**
     * Typed as Object because its real type depends on which interface method the instance serves.
     */
    public final Object target;

    public EditCropCallbacks(Object target) {
        this.target = target;
    }

    public void updateCropView() {
        EditCropFragment f = (EditCropFragment) target;
        // Runs only while the crop image is visible, then hides it; INVISIBLE keeps its layout
        // space, so a second call does nothing.
        if (f.cropImageView.getVisibility() == View.VISIBLE) {
            f.cropController.cropView.a();
            CropInfo displayed = new CropInfo();
            // The displayed crop rect is read first and then mapped to surface coordinates, and
            // the mapped copy goes to the size listener.
            f.cropController.readCropRect(displayed);
            CropInfo mapped = f.cropController.mapRectToSurface(displayed);
            f.cropImageView.setVisibility(View.INVISIBLE);
            f.player.setViewSizeChangedListener(
                    new MixedCallbackHandler(f, mapped, 2));
        }
    }

    @Override
    public void setTimestamp(int clipIndex, long progress) {
        ScrubAnimator.ScrubCallback callback = (ScrubAnimator.ScrubCallback) target;
        callback.scrubAnimator.player.player.eventListener = null;
        // Progress is divided by playback speed and truncated, then start time is converted to ms;
        // e.g. progress 6000 at speed 1.5 gives 4000, and a start time of 20,000,000 gives 2000
        // ms, so play time becomes 2000.
        long scaled = (long) (progress / callback.scrubAnimator.player.player.getPlaybackSpeed());
        // start time is kept in 100 ns units
        callback.scrubAnimator.timeAnimator.setCurrentPlayTime(
                scaled - ((TrimController) callback.scrubAnimator.host).clip.startTime / 10000L);
        callback.scrubAnimator.scrubber.getThumbBar().setVisibility(View.VISIBLE);
        callback.scrubAnimator.moveAnimator.setCurrentPlayTime(
                ((TrimController) callback.scrubAnimator.host).timeHelper.getEndTimeMs());
    }

    public void setRecordingState(boolean running) {
        EditorFlowController controller = (EditorFlowController) target;
        // Nothing changes once an export is requested.
        if (!controller.exportRequested) {
            if (running) {
                CanvasInfo canvas = ClipManager.getInstance().setProject();
                controller.activity.playbackController.pendingLayout = true;
                controller.activity.playbackController.options = canvas;
            }
            // released holds running only while startEditing runs and is reset to false
            // afterwards.
            controller.released = running;
            controller.activity.startEditing();
            controller.exportRunning = true;
            controller.released = false;
        }
    }

    @Override
    public void onDataLoaded(CanvasRatio rawRatio) {
        CropController controller = (CropController) target;
        // The default ratio unlocks the aspect and forces a fresh layout; any other ratio locks
        // the view to that ratio's value.
        if (rawRatio == CanvasRatio.RATIO_DEFAULT) {
            controller.cropView.setFixedAspectRatio(false);
            controller.cropView.requestLayout();
            controller.cropView.invalidate();
        } else {
            controller.cropView.setFixedAspectRatio(true);
            controller.cropView.setAspectRatio(rawRatio.ratio);
        }
        int index = rawRatio.id;
        // The ratio id is stored as the selected position only when a clip is loaded.
        if (controller.clip != null) {
            controller.clip.getCropInfo().selectedPosition = index;
        }
    }

    @Override
    public void g(w9.b_2 provider) {
        ((p9.b_2) target).a.set((s8.a_2) provider.get());
    }

    @Override
    public void invoke(Object listener) {
        // The target list is passed unchanged as the cue list to each listener.
        List models = (List) target;
        ((Player.Listener) listener).onCues(models);
    }
}
