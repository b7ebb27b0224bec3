/*
 * Turns a click into one of several unrelated actions chosen by the kind given at construction.
 * One listener class therefore serves many screens: export, dialogs, playback controls, background
 * panels, the audio trimmer and the video timeline. Each branch casts the untyped target to the
 * type that branch expects, so a mismatched target and kind pair only fails, with a
 * ClassCastException, when the view is clicked. Branches work directly on the public fields of
 * their target (dialogs, adapters, animators, panel state) and then call its methods. Any kind not
 * matched by a numbered case runs the default branch.
 */
package app.ui.action;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.ExportActivity;
import com.galdafen.addmusictovideo.activities.PickerActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.colorpickerlibrary.GradientView;
import com.galdafen.welvatix.activities.WelvaTixActivity;
import com.galdafen.videotimeline.widget.VideoItemAdapter;

import app.ralletia.RalleTiaPanel;
import app.dialog.ExtractAudioDialog;
import app.editor.BackgroundPanel;
import app.editor2.ProjectVideoFragment;
import app.model.BackgroundInfo;
import app.model.BaseParams;
import app.model.NumberParams;
import app.model.TitleParams;
import picker.PickerConfig;
import app.player.PlaybackControls;
import app.ui.adapter.BlurImageHolder;
import app.ui.adapter.SimpleImageHolder;
import app.ui.adapters.MultiTypeAdapter;
import app.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Both fields are final and set once, so a listener always performs the same action on the same
 * object; any kind above 8 or below 0 falls to the default video-holder branch.
 */
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Receiver of the action; its runtime type must match the branch that kind selects, e.g. kind
     * 3 needs a MainActivity.
     */
    public final Object target;
    public final int kind;

    public ActionClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onClick(View view) {
        // Dispatch on kind; each case reads only the target and the clicked view.
        switch (this.kind) {
            case 0:
                ExportActivity exportActivity = (ExportActivity)this.target;
                int defaultPosition = ExportActivity.DEFAULT_POSITION;
                // A null target throws here, before the export service state is reset.
                Objects.requireNonNull(exportActivity);
                // The service-wide export state is reset first, then the activity ends its export
                // and opens the landing screen, in that order.
                ExportService.resetExportState();
                exportActivity.finishExport();
                exportActivity.openLanding();
                break;
            case 1:
                ((RalleTiaPanel)this.target).infoDialog.dismiss();
                break;
            case 2:
                PlaybackControls controls = (PlaybackControls)this.target;
                View controlView = controls.session.thumbnailView;
                // Share mode holds only when the session has a thumbnail view and that view is
                // disabled; a missing view counts as not share mode, which shows the pause icon.
                boolean shareMode = controlView != null && !controlView.isEnabled();
                controls.playButton.setImageResource(shareMode ? R.drawable.ic_share_play : R.drawable.ic_share_pause);
                // The icon is swapped before the wrapped listener gets the same view, so that
                // listener sees the updated button.
                controls.clickListener.onClick(view);
                break;
            case 3:
                ((MainActivity)this.target).exitDialog.dismiss();
                break;
            case 4:
                BlurImageHolder imageHolder = (BlurImageHolder)this.target;
                int defaultViewType2 = BlurImageHolder.DEFAULT_VIEW_TYPE2;
                // Adapter position 0 is the blur entry: it resets the panel's current state,
                // records position 0 as selected, drops the blur session store and drawable, and
                // reapplies the duration for the panel's mode.
                if (imageHolder.getBindingAdapterPosition() == 0) {
                    ((BackgroundPanel)imageHolder.actionListener).setAlpha(imageHolder.getBindingAdapterPosition());
                    int selectedPosition = imageHolder.getBindingAdapterPosition();
                    BackgroundPanel panel = (BackgroundPanel)imageHolder.actionListener;
                    List items = panel.items;
                    // The last item is read before any reset; an empty items list throws
                    // IndexOutOfBoundsException here, and a non-TitleParams last item throws
                    // ClassCastException.
                    TitleParams last = (TitleParams)items.get(items.size() - 1);
                    panel.currentState.reset();
                    BackgroundInfo state = panel.currentState;
                    state.bgInfoSelectedPosition = selectedPosition;
                    panel.blurState.sessionStore = null;
                    state.drawableSrc = null;
                    panel.setDuration(panel.mode);
                    // Rebuild the list when its last item no longer matches the current image
                    if (!last.tag.equals(panel.sourceUri.toString())) {
                        // buildBlurItems returns a fresh list that replaces panel.items outright.
                        ArrayList<BaseParams> list = (ArrayList) panel.buildBlurItems();
                        panel.items = list;
                        int category = panel.tabLayout.getSelectedTabPosition();
                        int selectedIndex = panel.selectedIndex;
                        // Only on the first tab is enabled recomputed: the item whose indexOf
                        // position equals selectedIndex is enabled and all others disabled, e.g.
                        // selectedIndex 2 enables just the third item.
                        if (category == 0) {
                            for (BaseParams item : list) {
                                item.enabled = list.indexOf(item) == selectedIndex;
                            }
                        }
                        // The adapter keeps its own list object, which is cleared and refilled;
                        // selectedPosition is set before notifyDataSetChanged so the rebind draws
                        // the new selection.
                        panel.adapter.items.clear();
                        MultiTypeAdapter adapter = panel.adapter;
                        adapter.selectedPosition = panel.selectedIndex;
                        ArrayList newItems = panel.items;
                        adapter.items.addAll(newItems);
                        adapter.notifyDataSetChanged();
                    }
                    // Selection is refreshed whether or not the list was rebuilt.
                    imageHolder.updateSelection();
                    break;
                }
                // Position 1 launches the picker activity for a result; all other positions select
                // an existing item.
                if (imageHolder.getBindingAdapterPosition() == 1) {
                    // The builder is filled with a base setup and later fields overwrite earlier
                    // ones, so the config that is sent shows images, hides videos and GIFs, has
                    // crop off, multiSelect false, and a final setSingleChoiceMode(true).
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
                        // This check reads singleSelect as left by the setSingleChoiceMode(false)
                        // call just before it.
                        builder.maxSelection = 10000;
                    }
                    builder.portraitSpanCount = 4;
                    builder.minDuration = 1000L;
                    builder.layoutType = "gridLayout";
                    builder.showDuration = true;
                    Context context = imageHolder.itemView.getContext();
                    Intent intent = new Intent(context, PickerActivity.class);
                    builder.showPreview = true;
                    builder.multiSelect = false;
                    builder.showGifs = false;
                    builder.setSingleChoiceMode(false);
                    builder.showImages = true;
                    builder.showVideos = false;
                    builder.cropEnabled = false;
                    builder.setSingleChoiceMode(true);
                    String model = Build.MODEL;
                    if (!model.equalsIgnoreCase("Pixel 3a")) {
                        model.equalsIgnoreCase("Pixel 3");
                    }
                    // The built config travels to the picker as the CONFIGS extra; the holder's
                    // item listener starts it with the holder's position and request code 7, so
                    // the result is matched by that code.
                    intent.putExtra("CONFIGS", new PickerConfig(builder));
                    imageHolder.itemListener.startForResult(imageHolder.getBindingAdapterPosition(), intent, 7);
                } else {
                    ((BackgroundPanel)imageHolder.actionListener).setAlpha(imageHolder.getBindingAdapterPosition());
                    // Only TitleParams items carry the tag and level passed to selectMedia with
                    // the blur state; other item types just get alpha and selection updates.
                    if (imageHolder.item instanceof TitleParams) {
                        BaseParams base = imageHolder.item;
                        TitleParams titleParams = (TitleParams)base;
                        String tag = titleParams.tag;
                        int level = titleParams.level;
                        BackgroundPanel panel = (BackgroundPanel)imageHolder.actionListener;
                        panel.selectMedia(panel.blurState, tag, level);
                    }
                    imageHolder.updateSelection();
                }
                break;
            case 5:
                SimpleImageHolder colorHolder = (SimpleImageHolder)this.target;
                int defaultViewType3 = SimpleImageHolder.DEFAULT_VIEW_TYPE3;
                // getBindingAdapterPosition returns RecyclerView.NO_POSITION (-1) for an unbound
                // holder; that value matches neither branch below, so the click does nothing.
                int position = colorHolder.getBindingAdapterPosition();
                // Position 0 opens the custom colour picker instead of applying a preset colour.
                if (position == 0) {
                    BackgroundPanel backgroundPanel = (BackgroundPanel)colorHolder.actionListener;
                    // The picker height is matched to the secondary view's current height only on
                    // the first opening; visible then stays true, so later clicks skip the resize.
                    if (!backgroundPanel.visible) {
                        View color_picker = backgroundPanel.view.findViewById(R.id.color_picker);
                        ConstraintLayout.LayoutParams color_pickerParams = (ConstraintLayout.LayoutParams)color_picker.getLayoutParams();
                        color_pickerParams.height = backgroundPanel.secondaryView.getHeight();
                        color_picker.setLayoutParams((ViewGroup.LayoutParams)color_pickerParams);
                        backgroundPanel.visible = true;
                    }
                    // The gradient views are seeded only when both are present and the decremented
                    // active type equals 1; the constant colour is stored as the default state's
                    // limit and then pushed into both views.
                    if (backgroundPanel.gradientView != null &&
                            backgroundPanel.currentState != null &&
                            ArrayUtils.decrement(backgroundPanel.currentState.currentlyActiveType) == 1) {
                        int constantColor = backgroundPanel.currentState.constantColor;
                        backgroundPanel.defaultColorState.limit = constantColor;
                        ((GradientView)backgroundPanel.view.findViewById(androidx.legacy.v4.R.id.top)).setInputFromUser(false);
                        // setInputFromUser(false) is called on each gradient view before setColor.
                        backgroundPanel.gradientView.setInputFromUser(false);
                        backgroundPanel.gradientView.setColor(constantColor);
                    }
                    // While the picker is shown, the secondary view's OK and close buttons are
                    // disabled.
                    backgroundPanel.view.setVisibility(View.VISIBLE);
                    backgroundPanel.secondaryView.findViewById(R.id.ok_button).setEnabled(false);
                    backgroundPanel.secondaryView.findViewById(R.id.close_button).setEnabled(false);
                } else if (position != -1) {
                    ((BackgroundPanel)colorHolder.actionListener).setAlpha(position);
                    int color = ((NumberParams)colorHolder.item).value;
                    ((BackgroundPanel)colorHolder.actionListener).setColor(color);
                    colorHolder.updateSelection();
                }
                break;
            case 6:
                // The fragment's dialog may be null, so dismiss is guarded.
                Dialog dialog = ((ProjectVideoFragment)this.target).dialog;
                if (dialog != null)
                    dialog.dismiss();
                break;
            case 7:
                ExtractAudioDialog audioDialog = (ExtractAudioDialog)this.target;
                // A click during playback only stops it; the rest of this case runs when the
                // player is idle.
                if (audioDialog.player.isPlaying()) {
                    audioDialog.stopPlayback();
                    break;
                }
                long current = audioDialog.currentPosition;
                long start = audioDialog.startPosition;
                // Playback resumes from the current position only when that position lies strictly
                // between start and end. Example: start 2000, end 8000: current 5000 resumes,
                // while current 2000 or 8000 rewinds to 2000.
                boolean inRange = current > start && current < audioDialog.endPosition;
                if (!inRange) {
                    // The thumb bar position is start divided by timeScale and cast to int, e.g.
                    // start 2000 with timeScale 10 places it at 200.
                    audioDialog.scrubber.setThumbBarPosition((int)(start / audioDialog.timeScale));
                    audioDialog.currentPosition = audioDialog.startPosition;
                    audioDialog.seekTo(audioDialog.currentPosition, true);
                    // configureThumbAnimator runs after the seek, once currentPosition has been
                    // reset to start.
                    audioDialog.configureThumbAnimator();
                }
                audioDialog.isStopped = false;
                audioDialog.playButton.setBackgroundResource(R.drawable.audio_edit_pause_icon);
                audioDialog.player.setPlayWhenReady(true);
                Animator thumbAnim = audioDialog.thumbAnimator;
                // A paused thumb animator resumes both animators where they stopped; otherwise the
                // play animator is moved to currentPosition and both start fresh, so thumbAnimator
                // must be non-null by then.
                if (thumbAnim != null && thumbAnim.isPaused()) {
                    audioDialog.thumbAnimator.resume();
                    audioDialog.playAnimator.resume();
                } else {
                    audioDialog.playAnimator.setCurrentPlayTime(audioDialog.currentPosition);
                    audioDialog.thumbAnimator.start();
                    audioDialog.playAnimator.start();
                }
                break;
            case 8:
                WelvaTixActivity galleryActivity = (WelvaTixActivity)this.target;
                int defaultFlag = WelvaTixActivity.DEFAULT_FLAG;
                Objects.requireNonNull(galleryActivity);
                Intent resultIntent = new Intent();
                resultIntent.putExtra("status", "back");
                // -1 is Activity.RESULT_OK; the status extra "back" tells the caller how the
                // screen was left.
                galleryActivity.setResult(-1, resultIntent);
                galleryActivity.finish();
                break;
            default:
                VideoItemAdapter.VideoViewHolder videoViewHolder = (VideoItemAdapter.VideoViewHolder)this.target;
                // The picker opens only when the adapter has an item listener, but the selection
                // is cleared in every case.
                if (videoViewHolder.adapter.itemListener != null) {
                    int adapterPosition = videoViewHolder.getBindingAdapterPosition();
                    // The adapter position is converted with toVideoIndex, and that index is
                    // passed to startForResult with request code 2.
                    int videoIndex = videoViewHolder.adapter.toVideoIndex(adapterPosition);
                    ProjectVideoFragment projectVideoFragment = (ProjectVideoFragment)videoViewHolder.adapter.itemListener;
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
                    // After the overrides the picker allows multiple selection and shows videos
                    // only.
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
                    projectVideoFragment.startForResult(videoIndex, intent, 2);
                }
                // Clearing after the launch leaves no clip selected when the picker result
                // returns.
                videoViewHolder.adapter.clearSelection();
                break;
        }
    }
}
