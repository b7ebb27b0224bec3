package app.editor;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdafen.addmusictovideo.views.scrubbersimple.VideoScrubberSimple;
import com.flyco.tablayout.SegmentTabLayout;

import app.callbacks.EditorListener;
import app.callbacks.SettingsHolder;
import app.data.MediaViewModel;
import app.draft.db.PlayPoint;
import app.editor.model.SplitMode;
import app.editor3.EditorFlowController;
import app.filter2.ClipManager;
import app.media.MediaClip;
import app.model.TrimCutSplitInfo;
import app.playback2.DualPlayerController;
import app.player.VideoPreviewController;
import app.trim.PositionSync;
import app.trim.ScrubAnimator;
import app.trim.TrimHost;
import app.trim.TrimPanel;
import app.trim.TrimTimeHelper;

import java.util.List;

/**
 * Pushes the scrubber's trim, cut or split result into the player and reattaches the scrub
 * animator's listeners.
 */
public final class TrimController implements TrimHost {

  public final Context context;
  public final VideoScrubberSimple scrubber;
  public VideoPreviewController engine;
  public PlayPoint clip;
  public SegmentTabLayout tabLayout;
  public ViewGroup container;
  public DualPlayerController trimmer;
  public TextView label;
  public SettingsHolder settings;
  public TrimPanel listener;
  public ScrubAnimator holder;
  public TrimCutSplitInfo adapter;
  public long time;
  public EditorFlowController options;
  public View overlay;
  public TrimTimeHelper timeHelper;
  public int index;
  public MediaViewModel pipeline;
  /** The trim fragment this controller works for. */
  public EditorListener editorListener;
  /**
   * Static, so one flag is shared by every instance.
   */
  public static boolean active = false;

  public TrimController(final Context context, VideoScrubberSimple scrubberBar) {
    this.context = context;
    this.scrubber = scrubberBar;
  }

  /**
   * Builds the time helper and the trim panel from the fields set so far: clip, index, scrubber,
   * tabs and views must be in place.
   */
  public final void init() {
    timeHelper = new TrimTimeHelper(context, this);
    holder = new ScrubAnimator(this);
    // The scrubber builds its markers when it is first laid out, so the panel waits for that.
    scrubber.post(() -> listener = new TrimPanel(context, this, null));
  }

  public final void refresh() {
    // Pauses only while playing; otherwise does nothing.
    if (trimmer.playing) {
      engine.pausePlayback();
    }
  }

  public final void seekTo(int clipIdx, long currentTime) {
    final PlayPoint clip = ClipManager.getInstance().getClip(clipIdx);
    // Timeline time is scaled by the clip's speed to get the source position. For example, 2000 at
    // speedRate 1.5 seeks to 3000; the cast drops any fraction.
    engine.player.seekToPosition(clipIdx, (long) (currentTime * clip.speedRate), false);
  }

  public final void updateTrimSelection() {
    final List<MediaClip> mediaInfos = ClipManager.getInstance().getClipInfos();
    if (scrubber.getTrimCategoryType() == SplitMode.TRIM) {
      // TRIM replaces one clip. CUT and other modes insert the clip at index and the next one, so
      // index + 1 must exist. NONE inserts nothing.
      trimmer.insertMediaItems(index, mediaInfos.get(index));
    } else {
      if (scrubber.getTrimCategoryType() == SplitMode.CUT) {
        trimmer.insertMediaItems(index,
            new MediaClip[]{mediaInfos.get(index), mediaInfos.get(index + 1)});
      } else if (scrubber.getTrimCategoryType() != SplitMode.NONE) {
        trimmer.insertMediaItems(index,
            new MediaClip[]{mediaInfos.get(index), mediaInfos.get(index + 1)});
      }
    }
    // The animator's callbacks are created lazily on first use
    if (holder.callback == null) {
      holder.callback = holder.new ScrubCallback();
    }
    engine.registerListener(holder.callback);
    if (holder.positionSetter == null) {
      holder.positionSetter = new PositionSync(holder);
    }
    PositionSync updater = holder.positionSetter;
    // engine.player may be null here; the updater is added only when it is not yet registered.
    if (engine.player != null && updater != null && !engine.player.pendingClips.contains(updater)) {
      engine.player.pendingClips.add(updater);
    }
  }
}
