/*
 * Turns JSON parameter objects into GlFilter graphs, and also builds two fixed presets that take
 * no input. Every parser reads each key in its own try block, so a missing or unconvertible value
 * keeps the hard-coded default without aborting the parse. Composite results set firstPass,
 * secondPass and opacity on TwoPassFilter subclasses and bundle filters in FilterGroup, sometimes
 * nesting one two-pass filter as another's first pass. The three channel parsers build the same
 * three mode-1 ChannelShader masks (red, green, blue). They differ only in which two masks are
 * paired first and which one joins the scale transform.
 */
package parsers;

import app.filter.BlurFilter2;
import app.filter.ChannelShader;
import filter.ColorMatrixFilter;
import app.filter.FilterGroup;
import app.filter.GlFilter;
import app.filter.HueShader;
import app.filter.OffsetFilter;
import app.filter.PortraitFilter;
import app.filter.TransformFilter;
import app.gl.transition.BlockGlitchTransition;
import app.render.TileFilter;
import app.shader.ShaderSourceList;

import program.DuotoneFilter;
import program.ProgramVariantA;
import program.ProgramVariantB;
import program.TwoPassFilter;
import program.VintageFilter;

import shaders.RadialSplitFilter;

import org.json.JSONObject;

public abstract class FilterParsers extends FilterParserBase {
    /**
     * Maps the snow keys onto a BlockGlitchTransition. Defaults are interval_secs 2, both block
     * layers 3 by 3 with density 10, rgb_split 0.5 and speed 0.8.
     */
    public static GlFilter parseSnowFilter(JSONObject paramJSON) {
        int _intervalSecs = 2;
        try {
            _intervalSecs = paramJSON.getInt("interval_secs");
        } catch (Exception ignored) {
        }
        // The second-layer defaults are declared here but only overwritten by reads further down;
        // each try block is independent, so their order does not change the result.
        int _secondBlockHeight = 3;
        int _firstBlockWidth = 3;
        try {
            _firstBlockWidth = paramJSON.getInt("first_block_width");
        } catch (Exception ignored) {
        }
        int _firstBlockHeight = 3;
        try {
            _firstBlockHeight = paramJSON.getInt("first_block_height");
        } catch (Exception ignored) {
        }
        float _secondBlockDensity = 10.0F;
        float _firstBlockDensity = 10.0F;
        try {
            _firstBlockDensity = (float) paramJSON.getDouble("first_block_density");
        } catch (Exception ignored) {
        }
        int _secondBlockWidth = 3;
        try {
            _secondBlockWidth = paramJSON.getInt("second_block_width");
        } catch (Exception ignored) {
        }
        try {
            _secondBlockHeight = paramJSON.getInt("second_block_height");
        } catch (Exception ignored) {
        }
        try {
            _secondBlockDensity = (float) paramJSON.getDouble("second_block_density");
        } catch (Exception ignored) {
        }
        float _rgbSplit = 0.5F;
        try {
            _rgbSplit = (float) paramJSON.getDouble("rgb_split");
        } catch (Exception ignored) {
        }
        float _speed = 0.8F;
        try {
            _speed = (float) paramJSON.getDouble("speed");
        } catch (Exception ignored) {
        }
        BlockGlitchTransition localBlockGlitchTransition = new BlockGlitchTransition();
        localBlockGlitchTransition.blockLayer1U = _firstBlockWidth;
        localBlockGlitchTransition.blockLayer1V = _firstBlockHeight;
        localBlockGlitchTransition.blockLayer1Intensity = _firstBlockDensity;
        localBlockGlitchTransition.blockLayer2U = _secondBlockWidth;
        // second_block_height lands in blockLayer2UAlt, not in a V field the way the first layer's
        // height does.
        localBlockGlitchTransition.blockLayer2UAlt = _secondBlockHeight;
        localBlockGlitchTransition.blockLayer2Intensity = _secondBlockDensity;
        localBlockGlitchTransition.rgbSplitIntensity = _rgbSplit;
        localBlockGlitchTransition.speed = _speed;
        localBlockGlitchTransition.intervalSecs = _intervalSecs;
        return localBlockGlitchTransition;
    }

    /**
     * Red and green masks are paired in one ProgramVariantA. That filter becomes the first pass of
     * an outer ProgramVariantA, whose second pass is the blue mask followed by the scale
     * transform. Only the outer filter gets the opacity, which defaults to 0.5.
     */
    public static GlFilter parseChannelMaskFilter(JSONObject paramJSONObject) {
        float scale = 1.0f;
        try {
            scale = (float) paramJSONObject.getDouble("scale");
        } catch (Exception ignored) {
        }
        float opacity = 0.5f;
        try {
            opacity = (float) paramJSONObject.getDouble("opacity");
        } catch (Exception ignored) {
        }
        // Mode 1 is needed so the three-value mask goes out as the vec3 outputChannels uniform.
        ChannelShader colorMatrixFilter1 = new ChannelShader(1);
        colorMatrixFilter1.setChannelMask(true, false, false);
        ChannelShader colorMatrixFilter2 = new ChannelShader(1);
        colorMatrixFilter2.setChannelMask(false, true, false);
        ChannelShader colorMatrixFilter3 = new ChannelShader(1);
        colorMatrixFilter3.setChannelMask(false, false, true);
        TransformFilter transformFilter = new TransformFilter();
        transformFilter.scale(scale, scale);
        TwoPassFilter programFilterA = new ProgramVariantA();
        programFilterA.firstPass = colorMatrixFilter1;
        programFilterA.secondPass = colorMatrixFilter2;
        TwoPassFilter programFilterA2 = new ProgramVariantA();
        programFilterA2.firstPass = programFilterA;
        programFilterA2.secondPass = new FilterGroup(colorMatrixFilter3, transformFilter);
        programFilterA2.opacity = opacity;
        return programFilterA2;
    }

    /**
     * Builds a portrait pass followed by a tinted chain: blur, ShaderSourceList, a diagonal colour
     * matrix from colorRGB (default pure red) and a 0.97 shrink. A malformed colorRGB throws from
     * parseRgbFloats rather than falling back.
     */
    public static GlFilter parseColorFilter(JSONObject paramJSONObject) {
        String colorRgb = "255,0,0";
        try {
            colorRgb = paramJSONObject.getString("colorRGB");
        } catch (Exception ignored) {
        }
        float[] arrayOfFloat = parseRgbFloats(colorRgb);
        BlurFilter2 blurFilter = new BlurFilter2(0);
        blurFilter.blurSize = 0.015F;
        ShaderSourceList shaderSrcList = new ShaderSourceList();
        ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();
        TwoPassFilter programFilterA = new ProgramVariantA();
        TransformFilter transformFilter = new TransformFilter();
        transformFilter.scale(0.97f, 0.97f);
        // Only positions 0, 5, 10 and 15 are set, which is the diagonal of a 4x4 matrix, so each
        // channel gets its RGB fraction and alpha gets 1. For "255,0,0" the diagonal is 1, 0, 0,
        // 1.
        colorMatrixFilter.matrix = new float[]{arrayOfFloat[0], 0.0f, 0.0f, 0.0f, 0.0f, arrayOfFloat[1], 0.0f, 0.0f, 0.0f, 0.0f, arrayOfFloat[2], 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        programFilterA.firstPass = new PortraitFilter();
        programFilterA.secondPass = new FilterGroup(blurFilter, shaderSrcList, colorMatrixFilter, transformFilter);
        return programFilterA;
    }

    /**
     * Fixed preset with no parameters: a DuotoneFilter whose first pass is a mode-1 effects colour
     * filter with the values and program arrays below. Its second pass is a ShaderSourceList plus
     * a diagonal colour matrix.
     */
    public static GlFilter createSepiaFilter() {
        ShaderSourceList shaderSrcList = new ShaderSourceList();
        ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();
        TwoPassFilter duotoneFilter = new DuotoneFilter();
        // This is app.effects.ColorMatrixFilter, a different class from the imported
        // filter.ColorMatrixFilter used for the matrix pass.
        app.effects.ColorMatrixFilter colorMatrixFilter2 = new app.effects.ColorMatrixFilter(1);
        colorMatrixFilter2.values = new float[]{0.7f, 0.125f, 0.175f};
        colorMatrixFilter2.program = new float[]{1.0f, 0.0f, 0.0f};
        colorMatrixFilter.matrix = new float[]{0.83137256f, 0.0f, 0.0f, 0.0f, 0.0f, 0.5803922f, 0.0f, 0.0f, 0.0f, 0.0f, 0.08235294f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        duotoneFilter.firstPass = colorMatrixFilter2;
        duotoneFilter.secondPass = new FilterGroup(shaderSrcList, colorMatrixFilter);
        return duotoneFilter;
    }

    /**
     * Uses the same three masks as the channel-mask parser, but pairs red and blue in a
     * ProgramVariantB. Green then joins the scale transform in the outer ProgramVariantA's second
     * pass, and opacity again lands only on the outer filter.
     */
    public static GlFilter parseChannelSwapFilter(JSONObject paramJSONObject) {
        float scale = 1.0f;
        try {
            scale = (float) paramJSONObject.getDouble("scale");
        } catch (Exception ignored) {
        }
        float opacity = 0.5f;
        try {
            opacity = (float) paramJSONObject.getDouble("opacity");
        } catch (Exception ignored) {
        }
        ChannelShader colorMatrixFilter1 = new ChannelShader(1);
        colorMatrixFilter1.setChannelMask(true, false, false);
        ChannelShader colorMatrixFilter2 = new ChannelShader(1);
        colorMatrixFilter2.setChannelMask(false, true, false);
        ChannelShader colorMatrixFilter3 = new ChannelShader(1);
        colorMatrixFilter3.setChannelMask(false, false, true);
        TransformFilter transformFilter = new TransformFilter();
        transformFilter.scale(scale, scale);
        TwoPassFilter programFilterB = new ProgramVariantB();
        programFilterB.firstPass = colorMatrixFilter1;
        programFilterB.secondPass = colorMatrixFilter3;
        TwoPassFilter programFilterA = new ProgramVariantA();
        programFilterA.firstPass = programFilterB;
        programFilterA.secondPass = new FilterGroup(colorMatrixFilter2, transformFilter);
        programFilterA.opacity = opacity;
        return programFilterA;
    }

    /**
     * Fills a HueShader straight from JSON, with defaults of amount 0.005, saturation 1.0, angle
     * 0, scale 0.5 and gray false.
     */
    public static GlFilter parseSaturationFilter(JSONObject param) {
        float _amount = 0.005F;
        try {
            _amount = (float) param.getDouble("amount");
        } catch (Exception ignored) {
        }
        float _saturation = 1.0F;
        try {
            _saturation = (float) param.getDouble("saturation");
        } catch (Exception ignored) {
        }
        double _angleDegree = 0.0;
        try {
            _angleDegree = param.getDouble("angle_degree");
        } catch (Exception ignored) {
        }
        // angle_degree is stored in radians; for example, 90 gives about 1.5708, and the default 0
        // stays 0.
        float _angle = (float) Math.toRadians(_angleDegree);
        float _scale = 0.5F;
        try {
            _scale = (float) param.getDouble("scale");
        } catch (Exception ignored) {
        }
        boolean _gray = false;
        try {
            _gray = param.getBoolean("gray");
        } catch (Exception ignored) {
        }
        HueShader colorMatrixFilter2 = new HueShader();
        colorMatrixFilter2.gray = _gray;
        colorMatrixFilter2.amount = _amount;
        colorMatrixFilter2.saturation = _saturation;
        colorMatrixFilter2.angle = _angle;
        colorMatrixFilter2.scale = _scale;
        return colorMatrixFilter2;
    }

    /**
     * Preset shaped like the sepia one but wrapped in a VintageFilter. The first pass is
     * configured through setWeights(1.5, 0.1025, 0.1075), and the matrix diagonal is 0, 0.3, 0.7,
     * 1.
     */
    public static GlFilter createVintageFilter() {
        ShaderSourceList shaderSrcList = new ShaderSourceList();
        ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter();
        TwoPassFilter vintageFilter = new VintageFilter();
        app.effects.ColorMatrixFilter aColorMatrixFilter = new app.effects.ColorMatrixFilter(1);
        aColorMatrixFilter.setWeights(1.5f, 0.1025f, 0.1075f);
        colorMatrixFilter.matrix = new float[]{0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.3f, 0.0f, 0.0f, 0.0f, 0.0f, 0.7f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
        vintageFilter.firstPass = aColorMatrixFilter;
        vintageFilter.secondPass = new FilterGroup(shaderSrcList, colorMatrixFilter);
        return vintageFilter;
    }

    /**
     * Reads reverse_channel, angle_degree and radius (defaults false, 0 and 0.5) into a
     * RadialSplitFilter.
     */
    public static GlFilter parseRadialSplitFilter(JSONObject paramJSONObject) {
        boolean reverse = false;
        try {
            reverse = paramJSONObject.getBoolean("reverse_channel");
        } catch (Exception ignored) {
        }
        double angleDegrees = 0.0;
        try {
            angleDegrees = paramJSONObject.getDouble("angle_degree");
        } catch (Exception ignored) {
        }
        float radius = 0.5f;
        try {
            radius = (float) paramJSONObject.getDouble("radius");
        } catch (Exception ignored) {
        }
        RadialSplitFilter radialSplitFilter = new RadialSplitFilter();
        // reverse only flips the order of the filter's own three offset filters, giving
        // third-second-first instead of first-second-third; the middle one keeps its place.
        if (reverse) {
            radialSplitFilter.channelOrder = new OffsetFilter[]{radialSplitFilter.thirdOffset, radialSplitFilter.secondOffset, radialSplitFilter.firstOffset};
        } else {
            radialSplitFilter.channelOrder = new OffsetFilter[]{radialSplitFilter.firstOffset, radialSplitFilter.secondOffset, radialSplitFilter.thirdOffset};
        }
        radialSplitFilter.setChannelOrder(radialSplitFilter.channelOrder);
        radialSplitFilter.angle = (float) Math.toRadians(angleDegrees);
        radialSplitFilter.radius = radius;
        return radialSplitFilter;
    }

    /**
     * Third arrangement of the shared masks: green and blue are paired first, and red joins the
     * scale transform in the outer second pass, with opacity on the outer filter.
     */
    public static GlFilter parseChannelShiftFilter(JSONObject paramJSONObject) {
        float scale = 1.0f;
        try {
            scale = (float) paramJSONObject.getDouble("scale");
        } catch (Exception ignored) {
        }
        float opacity = 0.5f;
        try {
            opacity = (float) paramJSONObject.getDouble("opacity");
        } catch (Exception ignored) {
        }
        ChannelShader colorMatrixFilter1 = new ChannelShader(1);
        colorMatrixFilter1.setChannelMask(true, false, false);
        ChannelShader colorMatrixFilter2 = new ChannelShader(1);
        colorMatrixFilter2.setChannelMask(false, true, false);
        ChannelShader colorMatrixFilter3 = new ChannelShader(1);
        colorMatrixFilter3.setChannelMask(false, false, true);
        TransformFilter transformFilter = new TransformFilter();
        transformFilter.scale(scale, scale);
        TwoPassFilter programFilterA = new ProgramVariantA();
        programFilterA.firstPass = colorMatrixFilter2;
        programFilterA.secondPass = colorMatrixFilter3;
        TwoPassFilter programFilterA2 = new ProgramVariantA();
        programFilterA2.firstPass = programFilterA;
        programFilterA2.secondPass = new FilterGroup(colorMatrixFilter1, transformFilter);
        programFilterA2.opacity = opacity;
        return programFilterA2;
    }

    /**
     * Builds a TileFilter in which h_count sets columns and v_count sets rows, both 1 by default,
     * with offsets 0 and inverse false. The counts are copied as given, with no check for zero or
     * negative values.
     */
    public static GlFilter parseOffsetTileFilter(JSONObject paramJSONObject) {
        int rows = 1;
        int columns = 1;
        try {
            columns = paramJSONObject.getInt("h_count");
        } catch (Exception ignored) {
        }
        try {
            rows = paramJSONObject.getInt("v_count");
        } catch (Exception ignored) {
        }
        float offsetX = 0.0f;
        try {
            offsetX = (float) paramJSONObject.getDouble("offset_x");
        } catch (Exception ignored) {
        }
        float offsetY = 0.0f;
        try {
            offsetY = (float) paramJSONObject.getDouble("offset_y");
        } catch (Exception ignored) {
        }
        boolean inverse = false;
        try {
            inverse = paramJSONObject.getBoolean("inverse");
        } catch (Exception ignored) {
        }
        TileFilter tileFilter = new TileFilter();
        tileFilter.inverse = inverse;
        tileFilter.tileColumns = columns;
        tileFilter.tileRows = rows;
        tileFilter.tileOffsetX = offsetX;
        tileFilter.tileOffsetY = offsetY;
        return tileFilter;
    }
}
