/*
 * Applies a scaling value to the clip and preview, using the shared project CanvasInfo taken from
 * ClipManager at construction. SeekBarListener calls applyEffect with the ratio that
 * getCurrentValue picks.
 */
package app.editor;

import android.content.Context;
import android.widget.ImageButton;
import android.widget.SeekBar;

import app.callbacks.ListenerHolder;
import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.filter2.ClipManager;
import app.filter2.ImageToggle;
import app.model.CanvasInfo;
import app.model.RatioConfig;
import app.playback.PlaybackController;

import java.util.ArrayList;
import java.util.List;

public final class EffectController {
  public ImageButton button;
  public ListenerHolder listener;
  public final CanvasInfo state;
  public final Context context;
  public CanvasRatio effect;
  public PlayPoint clip;
  public ImageToggle holder;
  public float currentValue = 0;
  public SeekBar seekBar;
  public int selectedIndex = 0;
  public int lastIndex = -1;

  public EffectController(Context context) {
    this.state = ClipManager.getInstance().setProject();
    this.context = context;
  }

  public final float getCurrentValue() {
    float originalValue = currentValue;
    // lastIndex -1 means no item is chosen, so the item type is cleared and the stored
    // currentValue is returned.
    if (lastIndex == -1) {
      state.cropItemType = null;
    } else {
      float valueForEffect = valueForEffect(state.cropItemType.id);
      originalValue = valueForEffect;
    }
    return originalValue;
  }

  public final List<RatioConfig> buildEffectItems() {
    List items = new ArrayList();
    int size = CanvasRatio.all().size();
    for (int i = 0; i < size; i++) {
      CanvasRatio type = CanvasRatio.fromId(i);
      // Ids 11, 12 and 13 are left out of the list.
      if (type.id != 13 && type.id != 12 && type.id != 11) {
        RatioConfig item = new RatioConfig();
        item.ratio = type;
        items.add(item);
      }
    }
    return items;
  }

  public final float valueForEffect(int effect) {
    float effectValue;
    if (effect == 0) {
      effectValue =
          (float) clip.videoInfo.videoWidth / clip.videoInfo.videoHeight;
    } else {
      effectValue = clip.getDisplayRatio();
    }
    return effectValue;
  }

  public final void applyEffect(CanvasInfo state, float value, int effectValue) {
    state.scalingValue = effectValue;
    // The clip gets the same value so that it agrees with the canvas state the preview reads.
    clip.zoomUnit = effectValue;
    ((PlaybackController) listener).applyScaleType(state, value);
  }
}
