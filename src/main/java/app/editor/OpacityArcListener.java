/*
 * Maps a seek arc's progress, from 0 to 3000, to the player's volume. It also updates the label
 * and icons shown with the arc.
 */
package app.editor;

import android.annotation.SuppressLint;
import android.view.HapticFeedbackConstants;

import com.galdafen.addmusictovideo.views.customseekbars.SeekArc;

import app.callbacks.EditorHost;
import app.player.VideoPreviewController;

public final class OpacityArcListener implements com.galdafen.addmusictovideo.views.customseekbars.SeekArc.ArcListener {
  public final OpacityViews opacity;
  public final EditorHost listener;

  public OpacityArcListener(OpacityViews opacity, EditorHost listener) {
    this.opacity = opacity;
    this.listener = listener;
  }

  @Override
  public void onStartTrackingTouch() {

  }

  @SuppressLint("SetTextI18n") @Override public void onOpacityChanged(SeekArc seekArc, int progress) {
    opacity.opacity.set(Float.parseFloat(
        opacity.formatter.format((0 + progress) / (float) 3000)));
    ((VideoPreviewController) listener).player.setVolume(
        (float) opacity.opacity.get());
    // The label truncates to a whole percent, e.g. 1234 shows 41%.
    opacity.label.setText(((int) (((0 + progress) / (float) 3000)
        * 100)) + "%");
    // Vibrates at either end of the range, but only while the arc is enabled.
    if (seekArc.isEnabled() && (progress == 3000 || progress == 0)) {
      seekArc.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
    }
    // The left icon dims below 30 and the right icon dims only at the 3000 maximum.
    final float alphaValue = progress < 30 ? 0.5f : 1f;
    opacity.leftIcon.setAlpha(alphaValue);
    opacity.rightIcon.setAlpha(
        progress == 3000 ? 0.5f : 1f);
  }

  @Override
  public void onStopTrackingTouch(SeekArc seekArc) {
  }
}
