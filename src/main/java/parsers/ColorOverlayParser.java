/*
 * Builds a mode-0 ColorOverlayShader from JSON, falling back to grey 128,128,128 and intensity 0.5
 * when a key is missing or unreadable.
 */
package parsers;

import app.filter.ColorOverlayShader;
import app.filter.GlFilter;

import org.json.JSONObject;

public abstract class ColorOverlayParser extends FilterParserBase {
    public static GlFilter parseColorOverlayFilter(JSONObject param) {
        String _rgbString = "128,128,128";
        try {
            _rgbString = param.getString("colorRGB");
        } catch (Exception ignored) {
        }
        // Not guarded like the reads above, so a malformed colorRGB string throws out of this
        // method. The default gives about 0.502 per channel (128 / 255).
        float[] _rgb = parseRgbFloats(_rgbString);
        float _intensity = 0.5F;
        try {
            _intensity = (float) param.getDouble("intensity");
        } catch (Exception ignored) {
        }
        ColorOverlayShader overlayFilter = new ColorOverlayShader(0);
        overlayFilter.color = new float[]{_rgb[0], _rgb[1], _rgb[2]};
        overlayFilter.intensity = _intensity;
        return overlayFilter;
    }
}
