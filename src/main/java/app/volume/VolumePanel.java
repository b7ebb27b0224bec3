package app.volume;

import com.galdafen.addmusictovideo.views.customseekbars.SeekArc;

/**
 * The clip-volume panel: its slider shows a volume of 0 to 1 on the volume arc (0 to 3000).
 */
public final class VolumePanel {
    /** Largest progress of the volume arc, which stands for full volume. */
    public static final int ARC_MAX = 3000;

    /** Sets the volume arc from a volume value. */
    public static final class Slider {
        public final SeekArc arc;

        public Slider(SeekArc arc) {
            this.arc = arc;
        }

        public final void setValue(float volume) {
            arc.setProgress(Math.round(Math.max(0f, Math.min(1f, volume)) * ARC_MAX));
        }
    }

    public final Slider slider;

    public VolumePanel(SeekArc arc) {
        slider = new Slider(arc);
    }
}
