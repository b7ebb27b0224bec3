/*
 * Turns a click into one action chosen by kind, with the untyped target cast per branch. The
 * actions are: dismiss a dialog, open developer settings, go back, forward a click, apply a
 * background image, open the audio timeline, or act on the video timeline. The video timeline
 * branches share the adapter's selectedPosition: a joiner row either adds videos beside the
 * selected clip or, with nothing selected, opens transition selection, and a video row changes the
 * selection. Any kind above 9 runs the default video-holder branch.
 */
package app.ui.action;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.activities.PickerActivity;
import com.galdafen.welvatix.models.Albums;
import com.galdafen.videotimeline.widget.VideoItemAdapter;
import com.galdafen.videotimeline.widget.VideoItemListView;

import app.ralletia.PlayerController;
import app.draft.DraftEditDialog;
import app.editor.BackgroundPanel;
import app.editor.EffectController;
import app.editor2.BaseAudioFragment;
import app.editor2.ProjectVideoFragment;
import app.editor3.EditorFlowController;
import dialogs.AlbumDialogFragment;
import app.list.FilterViewHolder;
import app.model.BaseParams;
import app.model.TextParams;
import picker.PickerConfig;
import app.ui.adapter.ActionHolder;

import java.util.Objects;

public final class ViewClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    /**
     * Both fields are fixed at construction, so each instance always performs the same action.
     */
    public ViewClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((ExportActivity)this.target).cancelDialog.dismiss();
                break;
            case 1:
                LandingActivity landingActivity = (LandingActivity)this.target;
                int displayFlags = LandingActivity.displayFlags;
                Objects.requireNonNull(landingActivity);
                String action = "android.settings.APPLICATION_DEVELOPMENT_SETTINGS";
                Intent settingsIntent = new Intent(action);
                int flags = 1073741824;
                settingsIntent.setFlags(flags);
                // The prompt dialog is dismissed only after the settings activity has been
                // started, and only if it exists.
                landingActivity.startActivity(settingsIntent);
                Dialog promptDialog = landingActivity.promptDialog;
                if (promptDialog != null) {
                    promptDialog.dismiss();
                }
                break;
            case 2:
                ((PlayerController)this.target).activity.onBackPressed();
                break;
            case 3:
                FilterViewHolder filterHolder = (FilterViewHolder)this.target;
                // performClick runs whatever listener the thumbnail has, so both views trigger the
                // same handling.
                filterHolder.thumbnail.performClick();
                break;
            case 4:
                ActionHolder actionHolder = (ActionHolder)this.target;
                int visibleState = ActionHolder.VISIBLE_STATE;
                ((BackgroundPanel)actionHolder.actionListener).setAlpha(actionHolder.getBindingAdapterPosition());
                if (actionHolder.item instanceof TextParams) {
                    BaseParams base = actionHolder.item;
                    TextParams textParams = (TextParams)base;
                    String text = textParams.text;
                    BackgroundPanel panel = (BackgroundPanel)actionHolder.actionListener;
                    int mode = panel.mode;
                    panel.setImagePath(text);
                }
                actionHolder.updateSelection();
                break;
            case 5:
                DraftEditDialog draftDialog = (DraftEditDialog)this.target;
                draftDialog.dialog.dismiss();
                draftDialog.hideKeyboard();
                break;
            case 6:
                EffectController effectController = (EffectController)this.target;
                Objects.requireNonNull(effectController);
                // The runnable is queued on the clicked view, so it runs after this click handler
                // returns.
                view.post(new androidx.core.widget.b_2(effectController, 8));
                break;
            case 7:
                BaseAudioFragment audioFragment = (BaseAudioFragment)this.target;
                int baseState = BaseAudioFragment.baseState;
                audioFragment.openTimeline();
                break;
            case 8:
                DialogFragment albumDialog = (AlbumDialogFragment) this.target;
                Albums albums = AlbumDialogFragment.album;
                albumDialog.dismiss();
                break;
            case 9:
                VideoItemAdapter.JoinerViewHolder joinerHolder = (VideoItemAdapter.JoinerViewHolder) this.target;
                int joinerViewType = VideoItemAdapter.JoinerViewHolder.VIEW_TYPE_JOINER;
                int adapterPosition = joinerHolder.getBindingAdapterPosition();
                // With a selected video index i, joinerPosition is 2i+2 and the joiner rows at
                // 2i+1 and 2i+3 act on it. Example: i = 2 gives 6, so a click at position 5 adds
                // videos at index 2 and a click at 7 adds them at index 3. Other joiner rows do
                // nothing and keep the selection.
                if (joinerHolder.adapter.hasSelection()) {
                    int index = joinerHolder.adapter.selectedPosition;
                    int joinerPosition = 1 + index * 2 + 1;
                    int before = joinerPosition - 1;
                    if (adapterPosition == before) {
                        if (joinerHolder.adapter.itemListener != null) {
                            ProjectVideoFragment projectVideoFragment = (ProjectVideoFragment) joinerHolder.adapter.itemListener;
                            // After the overrides the picker allows multiple selection of videos
                            // only.
                            PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
                            builder.darkMode = false;
                            builder.showCamera = true;
                            builder.showTitle = true;
                            builder.showImages = false;
                            builder.showCount = true;
                            builder.showVideos = true;
                            builder.showFolders = true;
                            builder.sortByDate = true;
                            builder.fullScreen = false;
                            builder.setSingleChoiceMode(false);
                            if (!builder.singleSelect) {
                                builder.maxSelection = 10000;
                            }
                            builder.portraitSpanCount = 4;
                            builder.minDuration = 1000L;
                            builder.layoutType = "gridLayout";
                            builder.showDuration = true;
                            Context context = projectVideoFragment.getContext();
                            Intent intent = new Intent(context, PickerActivity.class);
                            builder.showPreview = true;
                            builder.multiSelect = true;
                            builder.showGifs = false;
                            builder.setSingleChoiceMode(false);
                            builder.showImages = false;
                            builder.showVideos = true;
                            builder.cropEnabled = false;
                            builder.setSingleChoiceMode(true);
                            String model = Build.MODEL;
                            if (!model.equalsIgnoreCase("Pixel 3a")) {
                                model.equalsIgnoreCase("Pixel 3");
                            }
                            intent.putExtra("CONFIGS", new PickerConfig(builder));
                            // Request code 5 is shared by both insertion sides; only the index
                            // differs.
                            projectVideoFragment.startForResult(index, intent, 5);
                        }
                        // The selection is cleared even when the adapter has no item listener.
                        joinerHolder.adapter.clearSelection();
                    } else {
                        int after = joinerPosition + 1;
                        if (adapterPosition == after) {
                            if (joinerHolder.adapter.itemListener != null) {
                                ProjectVideoFragment projectVideoFragment = (ProjectVideoFragment) joinerHolder.adapter.itemListener;
                                PickerConfig.PickerConfigBuilder builder = new PickerConfig.PickerConfigBuilder();
                                builder.darkMode = false;
                                builder.showCamera = true;
                                builder.showTitle = true;
                                builder.showImages = false;
                                builder.showCount = true;
                                builder.showVideos = true;
                                builder.showFolders = true;
                                builder.sortByDate = true;
                                builder.fullScreen = false;
                                builder.setSingleChoiceMode(false);
                                if (!builder.singleSelect) {
                                    builder.maxSelection = 10000;
                                }
                                builder.portraitSpanCount = 4;
                                builder.minDuration = 1000L;
                                builder.layoutType = "gridLayout";
                                builder.showDuration = true;
                                Context context = projectVideoFragment.getContext();
                                Intent intent = new Intent(context, PickerActivity.class);
                                builder.showPreview = true;
                                builder.multiSelect = true;
                                builder.showGifs = false;
                                builder.setSingleChoiceMode(false);
                                builder.showImages = false;
                                builder.showVideos = true;
                                builder.cropEnabled = false;
                                builder.setSingleChoiceMode(true);
                                String model = Build.MODEL;
                                if (!model.equalsIgnoreCase("Pixel 3a")) {
                                    model.equalsIgnoreCase("Pixel 3");
                                }
                                intent.putExtra("CONFIGS", new PickerConfig(builder));
                                projectVideoFragment.startForResult(index + 1, intent, 5);
                            }
                            joinerHolder.adapter.clearSelection();
                        }
                    }
                } else if (joinerHolder.adapter.itemListener != null) {
                    // Both neighbours are converted, but only previousVideo is passed on.
                    int previousVideo = joinerHolder.adapter.toVideoIndex(adapterPosition - 1);
                    int nextVideo = joinerHolder.adapter.toVideoIndex(adapterPosition + 1);
                    ProjectVideoFragment fragment = (ProjectVideoFragment) joinerHolder.adapter.itemListener;
                    fragment.scrubberGuard.setVisibility(View.VISIBLE);
                    fragment.scrubController.scrolling = true;

                    ((EditorFlowController) fragment.host).selectTransition(8, previousVideo);
                    fragment.uiHandler.postDelayed(new androidx.core.widget.b_2(fragment, 13), 1000L);
                }
                break;
            default:
                VideoItemAdapter.VideoViewHolder videoHolder = (VideoItemAdapter.VideoViewHolder)this.target;
                int viewTypeVideo = VideoItemAdapter.VideoViewHolder.VIEW_TYPE_VIDEO;
                int pos = videoHolder.getBindingAdapterPosition();
                int actualPosition = videoHolder.adapter.toVideoIndex(pos);
                // Both the adapter position and the converted index must be non-negative; an
                // unbound holder or a row with no video index does nothing.
                if (pos >= 0 && actualPosition >= 0) {
                    // The listener hears only about a change of selection, but the adapter is
                    // refreshed on every valid click.
                    if (videoHolder.adapter.selectedPosition != actualPosition) {
                        videoHolder.adapter.selectedPosition = actualPosition;
                        if (videoHolder.adapter.listener != null) {
                            ((VideoItemListView)videoHolder.adapter.listener).selectVideo(actualPosition, true);
                        }
                    }
                    videoHolder.adapter.notifyDataSetChanged();
                }
                break;
        }
    }
}
