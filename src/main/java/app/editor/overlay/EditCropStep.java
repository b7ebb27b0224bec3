/*
 * Runs one of two crop-screen setup steps for an EditCropFragment, chosen by mode. Mode 0 marks
 * the crop preview visible and calls setupCropRatio, deferring it through the preview image when
 * the holder was not already loading. Any other mode restores the clip's saved crop into the crop
 * view, picks the matching ratio preset and fills the fragment's recycler with a horizontal ratio
 * list scrolled to it.
 */
package app.editor.overlay;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.fragments.editfeatures.EditCropFragment;

import app.editor.CropController;

import app.ui.action.EditCropCallbacks;

import app.model.CropInfo;
import app.model.RatioConfig;

import app.editor.model.CanvasRatio;

import app.ui.adapters.CanvasListAdapter;

import app.billing.MixedCallbackHandler;

import app.filter2.MediaUtils;
import app.filter2.PreviewHolder;

import app.playback.ScrollTask;

import java.util.ArrayList;
import java.util.List;

public final class EditCropStep implements Runnable {

    public final int mode;

    public final EditCropFragment fragment;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                EditCropFragment editCropFragment = this.fragment;
                editCropFragment.cropVisible = true;
                PreviewHolder previewHolder = editCropFragment.cropView;
                // When not loading, load() starts first and setupCropRatio is posted to the
                // preview image so it runs after that view's queued work; otherwise it runs at
                // once.
                if (!previewHolder.isLoading) {
                    previewHolder.load();
                    editCropFragment.cropView.previewImage.post(editCropFragment::setupCropRatio);
                    return;
                }
                editCropFragment.setupCropRatio();
                return;
            default:
                fragment.cropController.setupCropView();
                CropController controller = fragment.cropController;
                CropInfo cropInfo = controller.mapRectToSurface(controller.clip.getCropInfo());
                controller.showCropRect(cropInfo);
                float ratio = cropInfo.cropRatio;
                int index = -1;
                // A ratio of zero or less leaves index at -1, which falls back to preset 0.
                if (ratio > 0.0F) {
                    // Find the last preset whose ratio matches the stored crop ratio
                    ArrayList<RatioConfig> ratios = (ArrayList) controller.buildRatios();
                    // Matching allows 0.01 of slack, so with presets 1.0 and 1.778 a stored 1.005
                    // matches 1.0; with two equal presets the higher index wins because the scan
                    // runs from the end.
                    int i = ratios.size() - 1;
                    while (true) {
                        if (i < 0) {
                            break;
                        } else if (Math.abs(ratio - ratios.get(i).ratio.ratio) <= 0.01f) {
                            index = i;
                            break;
                        } else {
                            i--;
                        }
                    }
                    ratios.clear();
                }
                if (index == -1) {
                    index = 0;
                }
                controller.mode = index;
                // Preset 0 is free crop: its aspect starts at surface width over height and stays
                // unlocked; every other preset locks the view to that preset's ratio.
                if (index != 0) {
                    controller.cropView.setFixedAspectRatio(true);
                    controller.cropView.setAspectRatio(CanvasRatio.fromId(controller.mode).ratio);
                } else {
                    controller.cropView.setAspectRatio(((float) controller.surfaceWidth) / ((float) controller.surfaceHeight));
                    controller.cropView.setFixedAspectRatio(false);
                }
                RecyclerView recyclerView = fragment.itemsRecyclerView;
                int selected = controller.mode;
                List<RatioConfig> ratios2 = controller.buildRatios();
                // Orientation 0 is horizontal, not reversed.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(controller.context, 0, false);
                MixedCallbackHandler callbacks = MediaUtils.createScrollPager(recyclerView, linearLayoutManager);
                ((RatioConfig) ((ArrayList) ratios2).get(selected)).locked = true;
                // The selected preset is marked locked on the fresh list given to the adapter, and
                // the ScrollTask posted below scrolls to that same position.
                recyclerView.setAdapter(new CanvasListAdapter(controller.mode, ratios2, callbacks, new EditCropCallbacks(controller)));
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.post(new ScrollTask(recyclerView, selected, 1));
                return;
        }
    }

    public EditCropStep(EditCropFragment editCropFragment, int mode) {
        this.mode = mode;
        this.fragment = editCropFragment;
    }
}
