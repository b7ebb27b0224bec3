package app.share;

import java.util.List;

import app.editor.model.QualityPreset;

/**
 * One resolution option of the export settings dialog: its preset, whether the encoder allows it,
 * and the frame-rate options offered with it.
 */
public final class ResolutionItem {
    public final QualityPreset preset;
    public boolean enabled;
    public List<FormatItem> formats;

    public ResolutionItem(QualityPreset preset) {
        this.preset = preset;
    }
}
