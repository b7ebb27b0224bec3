/*
 * Holds the views and the current value that OpacityArcListener updates; the value starts at 1.0.
 */
package app.editor;

import android.widget.ImageView;
import android.widget.TextView;

import com.galdafen.addmusictovideo.views.customseekbars.SeekArc;

import app.callbacks.EditorHost;
import atomic.AtomicDouble;
import app.draft.db.PlayPoint;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class OpacityViews {
  /**
   * US symbols keep '.' as the decimal sign, which Float.parseFloat requires.
   */
  public final DecimalFormat formatter = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
  public TextView label;
  public AtomicDouble opacity = new AtomicDouble(1.0);
  public SeekArc arc;
  public ImageView leftIcon;
  public ImageView rightIcon;
  public PlayPoint clip;
  public float lastValue;
  public EditorHost cropArc;

  public final float getOpacity() {
    return (float) opacity.get();
  }
}
