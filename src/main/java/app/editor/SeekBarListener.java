package app.editor;

import android.widget.SeekBar;

import app.filter2.HapticUtils;
import app.filter2.MediaUtils;

/**
 * Turns a user's seek bar moves into effect values on its EffectController.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
  public final EffectController controller;

  public SeekBarListener(EffectController controller) {
    this.controller = controller;
  }

  @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Changes made in code are ignored.
    if (!fromUser) {
      return;
    }
    // Reaching 0 while toggled, or 3000 while not toggled, flips the holder with a vibration.
    if (progress == 0 && controller.holder.isToggled
        || (progress == 3000 && !controller.holder.isToggled)) {
      controller.holder.toggle();
      HapticUtils.vibrate(controller.context);
    }
    // Progress is rescaled from the 0–3000 range to 0–50 and applied together with the current
    // ratio.
    controller.applyEffect(controller.state, controller.getCurrentValue(),
        (int) MediaUtils.mapRange(seekBar.getProgress(), 0L, 3000L,
            0L, 50L));
  }

  @Override public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override public void onStopTrackingTouch(SeekBar seekBar) {
  }
}
