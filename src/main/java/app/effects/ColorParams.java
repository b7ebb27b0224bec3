package app.effects;

import app.filter.ContrastFilter;
import app.filter.ExposureFilter;
import app.filter.FilterGroup;
import app.filter.HueFilter;
import app.filter.VignetteFilter;

/**
 * The five adjust bands of a clip (exposure, contrast, sharpen, vignette, hue), each set on the
 * editor's 0 to 100 scale where 50 is neutral, drawn one after another.
 */
public final class ColorParams extends FilterGroup {
    public final ExposureFilter exposure;
    public final ContrastFilter contrast;
    public final app.filter.ColorParams sharpen;
    public final VignetteFilter vignette;
    public final HueFilter hue;

    public ColorParams() {
        this(new ExposureFilter(), new ContrastFilter(), new app.filter.ColorParams(), new VignetteFilter(), new HueFilter());
    }

    private ColorParams(ExposureFilter exposure, ContrastFilter contrast, app.filter.ColorParams sharpen,
            VignetteFilter vignette, HueFilter hue) {
        super(exposure, contrast, sharpen, vignette, hue);
        this.exposure = exposure;
        this.contrast = contrast;
        this.sharpen = sharpen;
        this.vignette = vignette;
        this.hue = hue;
        setVignette(50);
    }

    /** 0 to 100 becomes -1 to 1 stops. */
    public void setExposure(int value) {
        exposure.exposure = map(value, -1.0f, 1.0f);
    }

    /** 0 to 100 becomes a contrast of 0.5 to 1.5. */
    public void setContrast(int value) {
        contrast.contrast = map(value, 0.5f, 1.5f);
    }

    /** 0 to 100 becomes a sharpness of -0.5 to 0.5. */
    public void setSharpen(int value) {
        sharpen.sharpness = map(value, -0.5f, 0.5f);
    }

    /** Below 50 the edges darken to black, above 50 they lighten to white; 50 shows none. */
    public void setVignette(int value) {
        float percent = map(value, 0.0f, 1.0f);
        if (percent <= 0.5f) {
            vignette.setColor(0.0f, 0.0f, 0.0f);
        } else {
            percent = 1.0f - percent;
            vignette.setColor(1.0f, 1.0f, 1.0f);
        }
        // At 50 the fade starts beyond the corners, so nothing changes.
        vignette.strength = Math.abs(percent - 0.5f) < 0.001f ? 1.0f : percent;
    }

    /** 0 to 100 becomes a hue turn of -50 to 50 degrees. */
    public void setHue(int value) {
        hue.hue = map(value, -50.0f, 50.0f);
    }

    private static float map(int value, float low, float high) {
        return low + (high - low) * value / 100.0f;
    }
}
