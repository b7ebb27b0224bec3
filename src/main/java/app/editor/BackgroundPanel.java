/*
 * Drives the background editor for the clip shown in the preview. setupRecycler takes that clip's
 * BackgroundInfo and keeps a copy in selectedState. It then fills a recycler through
 * TabSelectListener, whose tab positions are compared with the case numbers applyState switches
 * on. The color, gradient, pattern, image and custom-media setters write each choice into
 * currentState and at once push it to the PlaybackController held in host. setupRecycler must run
 * before any setter, since they read currentState, alpha, sourceUri and host.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.core.MainActivity;

import com.galdafen.colorpickerlibrary.GradientView;
import com.google.android.material.tabs.TabLayout;

import app.ralletia.DispatchRunnable;
import app.callbacks.ActivityResultCallback2;
import app.callbacks.ListPresenter;
import app.callbacks.ListenerHolder;
import app.callbacks.PanelListener;
import app.draft.db.PlayPoint;
import app.ui.adapter.SimpleImageHolder;
import app.filter2.ClipManager;
import app.filter2.FilterFactory;
import app.filter2.EditorState;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.model.BackgroundInfo;
import app.model.BaseParams;
import app.model.DeleteSessionTask;
import app.model.GradientState;
import app.model.StackTraceCollapser;
import app.model.TitleParams;
import app.playback.PlaybackController;
import app.ui.adapters.MultiTypeAdapter;
import app.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import media.MediaItem;

public final class BackgroundPanel implements ListPresenter, PanelListener {
  public final Context context;
  /**
   * Caches the item list of each tab and holds the blur list that buildBlurItems rebuilds.
   */
  public final EditorState model;
  public final BackgroundPanel self;
  public TabLayout tabLayout;
  public View view;
  public RecyclerView recyclerView;
  /**
   * Points at the current tab's list, usually one of the model's cached lists itself rather than a
   * copy.
   */
  public ArrayList items = new ArrayList();
  public MultiTypeAdapter adapter;
  public View secondaryView;
  public GradientView gradientView;
  public SimpleImageHolder colorHolder;
  public PlayPoint clip;
  public int selectedIndex;
  /**
   * Must be set before showTab runs, since reselecting the selected tab calls it directly.
   */
  public TabSelectListener tabHandler;
  public Uri sourceUri;
  public ListenerHolder host;
  /**
   * The BackgroundInfo returned by the clip's getBackgroundInfo, edited in place by the setters.
   */
  public BackgroundInfo currentState;
  /**
   * Copy of the background taken in setupRecycler before any edit.
   */
  public BackgroundInfo selectedState;
  /**
   * Selected item position; the background setters store it in bgInfoSelectedPosition.
   */
  public int alpha;
  public StackTraceCollapser colorState;
  public StackTraceCollapser defaultColorState;
  /**
   * Pattern and image holders keep a path in sessionStore and blur units in sessionId, which
   * loadMedia reads.
   */
  public DeleteSessionTask patternState;
  public DeleteSessionTask blurState;
  public GradientState gradientState;
  public int mode = 1;
  public int duration = 1;
  public boolean visible = false;

  public BackgroundPanel(final Context context) {
    this.context = context;
    self = this;
    model = new EditorState(context);
    blurState = new DeleteSessionTask();
    patternState = new DeleteSessionTask();
    gradientState = new GradientState();
    colorState = new StackTraceCollapser(0, null);
    defaultColorState = new StackTraceCollapser(0, null);
    // Starts dark gray until setColor overwrites it with the last chosen color.
    defaultColorState.limit = Color.DKGRAY;
  }

  /**
   * Copies the background fields of one background info into another.
   *
   * @param clip  The background info to copy from.
   * @param state The target state to fill.
   * @return The active type of the source.
   */
  public final int applyState(BackgroundInfo clip, BackgroundInfo state) {
    state.bgInfoSelectedPosition = clip.bgInfoSelectedPosition;
    // Case numbers match the tab positions: 1 solid color, 2 gradient, 3 pattern, 4 image, and
    // anything else a custom image or the default.
    switch (ArrayUtils.decrement(clip.currentlyActiveType)) {
      case 1:
        state.setConstantColor(clip.constantColor, clip.bgInfoSelectedPosition);
        break;
      case 2:
        int[] colors = clip.getGradientColor();
        // reset runs before the gradient fields are set, so the position has to be written again
        // after it.
        state.reset();
        state.bgInfoSelectedPosition = clip.bgInfoSelectedPosition;
        state.gradientColor = colors;
        state.currentlyActiveType = 3;
        break;
      case 3:
        // Mirrors the pattern into patternState, the same holder that setPatternPath fills.
        patternState.sessionStore = clip.drawableSrc;
        patternState.sessionId = clip.blurDownSamplingUnit;
        state.setDrawable(clip.drawableSrc, 3, clip.bgInfoSelectedPosition);
        state.blurDownSamplingUnit = clip.blurDownSamplingUnit;
        break;
      case 4:
        blurState.sessionStore = clip.drawableSrc;
        blurState.sessionId = clip.blurDownSamplingUnit;
        state.setDrawable(clip.drawableSrc, 4, clip.bgInfoSelectedPosition);
        state.blurDownSamplingUnit = clip.blurDownSamplingUnit;
        break;
      default:
        // With no source drawable there is no custom image, so the target falls back to the
        // default background at the same position.
        if (clip.drawableSrc != null) {
          state.setDrawable(clip.drawableSrc, 5, clip.bgInfoSelectedPosition);
        } else {
          state.resetToDefault();
          state.drawableSrc = null;
          state.bgInfoSelectedPosition = clip.bgInfoSelectedPosition;
        }
        state.blurDownSamplingUnit = clip.blurDownSamplingUnit;
    }
    // Returns the raw currentlyActiveType, not the case number switched on.
    return clip.currentlyActiveType;
  }

  /**
   * Refills model.videoList with seven items and returns that list itself, so each call replaces
   * what an earlier caller holds. clip and sourceUri must already be set by setupRecycler, and
   * background_blur must hold at least two files.
   */
  public final List<BaseParams> buildBlurItems() {
    EditorState model = this.model;
    String source = sourceUri.toString();
    boolean isCustom = ArrayUtils.decrement(clip.getBackgroundInfo().currentlyActiveType) == 5;
    String drawableSrc = clip.getBackgroundInfo().drawableSrc;
    // Every item's visible flag follows this one platform check.
    boolean premium = MediaFiles.isAndroidQOrLater();
    model.videoList.clear();
    String[] files = MediaUtils.listAssets("background_blur", model.context.getResources());
    // A custom background replaces the blurred source image
    boolean useCustom = isCustom && drawableSrc != null && !drawableSrc.isEmpty();
    for (int i = 0; i < 7; i++) {
      TitleParams item = new TitleParams();
      if (i == 0) {
        item.tag = "background_blur/" + files[i];
        item.level = 1;
      } else if (i == 1) {
        item.tag = useCustom ? drawableSrc : "background_blur/" + files[i];
      } else {
        item.tag = useCustom ? drawableSrc : source;
      }
      // SPEEDS needs at least seven entries; this also replaces the level set for item 0.
      item.level = EditorState.SPEEDS[i];
      // Order 0 tags these as tab 0 items, which updateSelectedIndex reads.
      item.order = 0;
      item.visible = premium;
      model.videoList.add(item);
    }
    return model.videoList;
  }

  /**
   * Takes the current clip's background, keeps a copy of it for Close, and builds the list for the
   * tab at position. context must be the MainActivity, whose current edit fragment handles the
   * list's picker results; secondaryView must hold the tabs and the recycler.
   */
  public final void setupRecycler(int position) {
    // Throws ClassCastException when context is not a MainActivity.
    MainActivity activity = (MainActivity) context;
    host = activity.playbackController;
    clip = ClipManager.getInstance().getClip(activity.previewController.player.currentIndex);
    sourceUri = clip.videoInfo.videoUri;
    currentState = clip.getBackgroundInfo();
    selectedState = new BackgroundInfo();
    applyState(currentState, selectedState);
    alpha = currentState.bgInfoSelectedPosition;
    tabLayout = secondaryView.findViewById(R.id.background_edit_item_tab);
    recyclerView = secondaryView.findViewById(R.id.recyclerView);
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // The adapter starts with an empty list; showTab fills it through TabSelectListener.
    adapter = new MultiTypeAdapter(new ArrayList<>(), MediaUtils.createScrollPager(recyclerView, layoutManager),
        this, (ActivityResultCallback2) activity.navigator.findCurrentFragment(), alpha, null, null);
    recyclerView.setAdapter(adapter);
    showTab(position);
  }

  /**
   * Uses the first picked image as the custom background and shows the blur list, whose items then
   * show that image.
   */
  public final void applySelectedMedia(ArrayList<MediaItem> media) {
    // Only the first picked item is used, and an empty list throws IndexOutOfBoundsException. The
    // current blur units are kept.
    selectMedia(blurState, media.get(0).path, currentState.blurDownSamplingUnit);
    showTab(0);
  }

  /** Selects the tab at position, filling its list even when it is already selected. */
  public final void showTab(int position) {
    TabLayout.Tab tab = tabLayout.getTabAt(position);
    // Positions without a tab do nothing.
    if (tab == null) return;
    // TabLayout does not call onTabSelected for a tab that is already selected, so the handler is
    // called directly to rebuild the list.
    if (tab.isSelected()) {
      tabHandler.onTabSelected(tab);
    } else {
      tab.select();
    }
  }

  public final void scrollToTab(int position) {
    View recyclerView = this.recyclerView;
    if (recyclerView != null) {
      // Posted so it runs after the current UI-thread work, including the adapter refresh that
      // TabSelectListener does right after calling this.
      recyclerView.post(new DispatchRunnable(this, position, 2));
    }
  }

  /**
   * Picking the clip's own video resets to the default background. Any other path becomes a custom
   * image (type 5), loaded through the given holder.
   */
  public final void selectMedia(final DeleteSessionTask deleteSessionTask, final String drawableSrc, int units) {
    // Units are stored first so that both branches keep them.
    currentState.blurDownSamplingUnit = units;
    // Compares against the source URI string, which is the tag items 2–6 of the blur list carry
    // when there is no custom image.
    if (drawableSrc.equals(sourceUri.toString())) {
      currentState.resetToDefault();
      currentState.drawableSrc = null;
      currentState.bgInfoSelectedPosition = alpha;
      setDuration(units);
    } else {
      currentState.setDrawable(drawableSrc, 5, alpha);
      deleteSessionTask.sessionStore = drawableSrc;
      deleteSessionTask.sessionId = units;
      loadMedia(deleteSessionTask);
    }
  }

  /**
   * Converts the int color in state.limit to RGB floats and sets it as the active slot's tint
   * after turning slot feature 1 off. host must be a PlaybackController or this throws.
   */
  public final void applyGradient(final StackTraceCollapser state) {
    PlaybackController controller = (PlaybackController) host;
    Objects.requireNonNull(controller);
    float[] color = FilterFactory.colorToRgb(state.limit);
    controller.activeSlot.setFeature(1, false);
    controller.activeSlot.colorTint.tint = color;
  }

  /**
   * Updates the panel state, the clip's background and the preview, then remembers the color in
   * defaultColorState.
   */
  public final void setColor(int color) {
    colorState.limit = color;
    currentState.setConstantColor(color, alpha);
    applyGradient(colorState);
    defaultColorState.limit = color;
  }

  public final void setGradientColors(int[] gradientColors) {
    gradientState.colors = gradientColors;
    int position = alpha;
    // Same steps as applyState's gradient case: reset clears the old background, so the position
    // is restored after it.
    currentState.reset();
    currentState.bgInfoSelectedPosition = position;
    currentState.gradientColor = gradientColors;
    currentState.currentlyActiveType = 3;
    ((PlaybackController) host).activeSlot.setFeature(2, false);
    ((PlaybackController) host).activeSlot.gradientDrawer.gradientType = 1;
    ((PlaybackController) host).activeSlot.gradientDrawer.colorStops = gradientState.colors;
    ((PlaybackController) host).activeSlot.gradientDrawer.updateGradient();
  }

  /**
   * Loads the bitmap at the holder's path and scales it to the player's current ratio. It then
   * applies the holder's units as scaleMode; slot feature 3 is on only when they exceed 1, so the
   * image and pattern setters, which pass 1, turn it off.
   */
  public final void loadMedia(final DeleteSessionTask deleteSessionTask) {
    Bitmap aspectMode = MediaUtils.loadDefaultThumbnail(
        ((PlaybackController) host).playerView.getContext(), (String) deleteSessionTask.sessionStore);
    ((PlaybackController) host).activeSlot.imageSource.sourceBitmap = aspectMode;
    ((PlaybackController) host).activeSlot.imageSource.aspectRatio =
        ((PlaybackController) host).playerView.getPlayerScaleType().ratio;
    ((PlaybackController) host).activeSlot.imageSource.updateMatrix();
    ((PlaybackController) host).scaleMode = deleteSessionTask.sessionId;
    ((PlaybackController) host).activeSlot.setFeature(3, ((PlaybackController) host).scaleMode > 1);
  }

  /**
   * Shows the given background image path.
   *
   * @param path The asset path of the image.
   */
  public final void setImagePath(String path) {
    blurState.sessionStore = path;
    blurState.sessionId = 1;
    currentState.setDrawable(path, 4, alpha);
    currentState.blurDownSamplingUnit = 1;
    loadMedia(blurState);
  }

  /**
   * Shows the given background pattern path.
   *
   * @param path The asset path of the pattern.
   */
  public final void setPatternPath(String path) {
    patternState.sessionStore = path;
    patternState.sessionId = 1;
    currentState.setDrawable(path, 3, alpha);
    currentState.blurDownSamplingUnit = 1;
    loadMedia(patternState);
  }

  public final void setAlpha(int alpha) {
    this.alpha = alpha;
    updateSelectedIndex();
    // currentState is null until setupRecycler runs, so at that point only the field keeps the
    // position.
    if (currentState != null) {
      currentState.bgInfoSelectedPosition = this.alpha;
    }
  }

  /**
   * Stores the blur units in the background and the preview; slot feature 5 turns on only above 1,
   * e.g. 3 enables it and 1 disables it.
   */
  public final void setDuration(int units) {
    currentState.blurDownSamplingUnit = units;
    ((PlaybackController) host).scaleMode = units;
    ((PlaybackController) host).activeSlot.setFeature(5, units > 1);
  }

  public final void updateSelectedIndex() {
    // Takes the order of the first item, which is set to the tab position, e.g. 4 on the images
    // tab. An empty list leaves selectedIndex unchanged.
    if (!items.isEmpty()) selectedIndex = ((BaseParams) items.get(0)).order;
  }
}
