/*
 * Builds and configures the GL filters and render state used to draw a frame, from numeric type
 * codes, JSON parameter objects and stored playback points. createFilter maps a transition code to
 * a TransitionBase wrapping a fresh GlFilter and the caller's next filter, while
 * createEffectFilter and createColorFilter turn a JSON object's "filter_type" string into a
 * configured GlFilter, using defaults for any missing or malformed option. applyLookupParams,
 * applyProgressParams, applyPixelScale and copyParams copy background, zoom, crop, scale and color
 * values into a caller-owned RenderState or ColorParams. Every method is static, and the only
 * shared state is the direct buffer allocated once when the class is initialized.
 */
package app.filter2;

import android.content.Context;
import android.graphics.Bitmap;

import app.core.AppUtils;
import app.draft.db.PlayPoint;
import app.effects.ColorMatrixFilter;
import app.effects.ColorParams;
import app.effects.RenderState;
import app.filter.BlurFilter2;
import app.filter.BrightnessFilter;
import app.filter.ChannelShader;
import app.filter.FilterGroup;
import app.filter.GlFilter;
import app.filter.GrayscaleFilter;
import app.filter.GridDistortFilter;
import app.filter.HalftoneFilter;
import app.filter.IntensityFilter;
import app.filter.MirrorScaleFilter;
import app.filter.PixelAmountFilter;
import app.filter.PixelateFilter;
import app.filter.ShadedFilter;
import app.filter.SwirlFilter;
import app.filter.TileFilter;
import app.gl.BounceSequenceEffect;
import app.gl.ColorShiftEffect;
import app.gl.EffectGroup;
import app.gl.PulseEffect;
import app.gl.ReverseBounceEffect;
import app.gl.ReverseSequenceEffect;
import app.gl.SequenceEffect;
import app.gl.TintEffect;
import app.model.BackgroundInfo;
import app.model.CanvasInfo;
import app.model.CropInfo;
import app.shader2.AngleSweepEffect;
import app.shader2.AngularGradientShader;
import app.shader2.DirectionWipeFilter;
import app.shader2.DirectionalBlurEffect;
import app.shader2.DirectionalFilter;
import app.shader2.DirectionalWipeEffect;
import app.shader2.DotsShaderProgram;
import app.shader2.DripBarsShader;
import app.shader2.EffectProgram;
import app.shader2.EndpointShaderPass;
import app.shader2.FadeWipeFilter;
import app.shader2.FragmentShader;
import app.shader2.GlTransitionFilter;
import app.shader2.TransitionBase;
import app.shader2.GradientTransition;
import app.shader2.HexagonFilter;
import app.shader2.ModeTransition;
import app.shader2.MosaicFilter;
import app.shader2.ShadowEffect;
import app.shader2.ShaderEffect;
import app.shader2.ShaderProgramVariant;
import app.shader2.ShaderTransition;
import app.shader2.ShaderTransitionEffect;
import app.shader2.SolidColorTransition;
import app.shader2.SquaresWipeEffect;
import app.shader2.SwirlEffect;
import app.shader2.TintFilter;
import app.shader2.TransitionEffect;
import app.shader2.TransitionFilter;
import app.shader2.VariantTransition;
import app.shader2.VignetteEffect;
import app.shader2.VignetteFilter;
import app.shader2.WaveTransition;
import app.shader2.ZoomEffect;
import app.transition.CustomTransition;
import org.json.JSONException;
import org.json.JSONObject;
import parsers.ColorOverlayParser;
import parsers.FilterParsers;
import shaders.IntensityShader;
import shaders.RadialSplitFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;

public final class FilterFactory {
    /**
     * Sized in the static block to four bytes per screen pixel, for example 1080 by 1920 gives
     * 8,294,400 bytes; being static and final, it is shared by all callers and keeps the size read
     * when the class was first initialized.
     */
    public static final ByteBuffer floatBuffer;

    static {
        // Direct allocation with native byte order lets the buffer be handed to native or GL code
        // without byte swapping, and the screen size is read from AppUtils at class
        // initialization, so it must already be valid at that point.
        floatBuffer = ByteBuffer.allocateDirect(4 * (AppUtils.getScreenWidth() * AppUtils.getScreenHeight())).order(ByteOrder.nativeOrder());
    }


    /**
     * Copies each key of source into target as the value returned by getString, overwriting keys
     * that target already has; a JSONException from any key stops the loop silently, leaving the
     * keys copied before it in place.
     */
    public static void copyJsonStrings(JSONObject source, JSONObject target) {
        try {
            Iterator<String> keys = source.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                target.put(key, source.getString(key));
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Maps a transition code to a new filter whose first argument is always a fresh GlFilter and
     * whose second is the caller's next filter; codes of zero or below return null, code 80 and
     * any code above 81 fall to the inner default, and several classes are reused with a different
     * trailing argument per code, for example FragmentShader with 3, 4, 1 and 2 for codes 1 to 4.
     */
    public static TransitionBase createFilter(int filterType, GlFilter next) {
        // Rejecting non-positive codes first means no filter object is built at all for them, so
        // callers must handle the null result.
        if (filterType <= 0) {
            return null;
        }

        TransitionBase filter;
        // Codes 1 to 7 are handled by this outer switch and everything else by the nested switch
        // in its default branch, so a new code has to go into the nested switch to be reached.
        switch (filterType) {
            case 1:
                filter = new FragmentShader(new GlFilter(), next, 3);
                break;

            case 2:
                filter = new FragmentShader(new GlFilter(), next, 4);
                break;

            case 3:
                filter = new FragmentShader(new GlFilter(), next, 1);
                break;

            case 4:
                filter = new FragmentShader(new GlFilter(), next, 2);
                break;

            case 5:
                filter = new EffectProgram(new GlFilter(), next, 1);
                break;

            case 6:
                filter = new AngleSweepEffect(new GlFilter(), next, 0);
                break;

            case 7:
                filter = new ShadowEffect(new GlFilter(), next);
                break;

            default:
                switch (filterType) {
                    case 8:
                        // Codes 8, 34, 61, 74 and 76 use the four-argument FragmentShader
                        // constructor with a null last argument, unlike codes 1 to 4, which use
                        // the three-argument form.
                        filter = new FragmentShader(new GlFilter(), next, 0, null);
                        break;

                    case 9:
                        filter = new AngularGradientShader(new GlFilter(), next, 0);
                        break;

                    case 10:
                        filter = new ModeTransition(new GlFilter(), next, 0);
                        break;

                    case 11:
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 0, null);
                        break;

                    case 12:
                        FadeWipeFilter opening = new FadeWipeFilter(new GlFilter(), next);
                        filter = opening;
                        // Codes 12 and 13 build the same class and differ only in this flag, set
                        // after construction: true here and false for code 13.
                        opening.opening = true;
                        break;

                    case 13:
                        FadeWipeFilter closing = new FadeWipeFilter(new GlFilter(), next);
                        filter = closing;
                        closing.opening = false;
                        break;

                    case 14:
                        filter = new VignetteFilter(new GlFilter(), next);
                        break;

                    case 15:
                        filter = new TintFilter(new GlFilter(), next);
                        break;

                    case 16:
                        SolidColorTransition white = new SolidColorTransition(new GlFilter(), next);
                        filter = white;
                        // Codes 16 and 17 share SolidColorTransition and differ only in the RGB
                        // array assigned after construction, with components in the 0 to 1 range:
                        // all ones here, and 0.9, 0.7, 0.3 for code 17.
                        white.color = new float[]{1.0f, 1.0f, 1.0f};
                        break;

                    case 17:
                        SolidColorTransition orange = new SolidColorTransition(new GlFilter(), next);
                        filter = orange;
                        orange.color = new float[]{0.9f, 0.7f, 0.3f};
                        break;

                    case 18:
                        filter = new GradientTransition(new GlFilter(), next);
                        break;

                    case 19:
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 1, null);
                        break;

                    case 20:
                        filter = new WaveTransition(new GlFilter(), next);
                        break;

                    case 21:
                        filter = new VignetteEffect(new GlFilter(), next);
                        break;

                    case 22:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 0);
                        break;

                    case 23:
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 2, null);
                        break;

                    case 24:
                        DirectionalBlurEffect verticalBlur = new DirectionalBlurEffect(new GlFilter(), next);
                        filter = verticalBlur;
                        // Codes 24 and 25 share DirectionalBlurEffect and differ only in the
                        // direction vector, (0, -1) here and (1, 1) for code 25.
                        verticalBlur.direction = new float[]{0, -1};
                        break;

                    case 25:
                        DirectionalBlurEffect diagonalBlur = new DirectionalBlurEffect(new GlFilter(), next);
                        filter = diagonalBlur;
                        diagonalBlur.direction = new float[]{1, 1};
                        break;

                    case 26:
                        DirectionalWipeEffect leftOut = new DirectionalWipeEffect(new GlFilter(), next);
                        filter = leftOut;
                        // Codes 26 to 29 build the same wipe and pass the four combinations of the
                        // two setDirection flags: (true, false), (true, true), (false, true) and
                        // (false, false).
                        leftOut.setDirection(true, false);
                        break;

                    case 27:
                        DirectionalWipeEffect leftIn = new DirectionalWipeEffect(new GlFilter(), next);
                        filter = leftIn;
                        leftIn.setDirection(true, true);
                        break;

                    case 28:
                        DirectionalWipeEffect upwardFade = new DirectionalWipeEffect(new GlFilter(), next);
                        filter = upwardFade;
                        upwardFade.setDirection(false, true);
                        break;

                    case 29:
                        DirectionalWipeEffect downFade = new DirectionalWipeEffect(new GlFilter(), next);
                        filter = downFade;
                        downFade.setDirection(false, false);
                        break;

                    case 30:
                        filter = new DripBarsShader(new GlFilter(), next);
                        break;

                    case 31:
                        filter = new GlTransitionFilter(new GlFilter(), next, 0);
                        break;

                    case 32:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 1);
                        break;

                    case 33:
                        filter = new VariantTransition(new GlFilter(), next, 0);
                        break;

                    case 34:
                        filter = new FragmentShader(new GlFilter(), next, 1, null);
                        break;

                    case 35:
                        filter = new GlTransitionFilter(new GlFilter(), next, 1);
                        break;

                    case 36:
                        filter = new ShaderEffect(new GlFilter(), next, 0);
                        break;

                    case 37:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 2);
                        break;

                    case 38:
                        filter = new MosaicFilter(new GlFilter(), next);
                        break;

                    case 39:
                        filter = new HexagonFilter(new GlFilter(), next);
                        break;

                    case 40:
                        filter = new VariantTransition(new GlFilter(), next, 1);
                        break;

                    case 41:
                        filter = new EffectProgram(new GlFilter(), next, 0);
                        break;

                    case 42:
                        filter = new EndpointShaderPass(new GlFilter(), next);
                        break;

                    case 43:
                        filter = new TransitionEffect(new GlFilter(), next, 0);
                        break;

                    case 44:
                        filter = new ZoomEffect(new GlFilter(), next);
                        break;

                    case 45:
                        filter = new DotsShaderProgram(new GlFilter(), next);
                        break;

                    case 46:
                        filter = new TransitionFilter(new GlFilter(), next, 0);
                        break;

                    case 47:
                        filter = new ModeTransition(new GlFilter(), next, 1);
                        break;

                    case 48:
                        filter = new ShaderTransition(new GlFilter(), next, 0);
                        break;

                    case 49:
                        filter = new SwirlEffect(new GlFilter(), next);
                        break;

                    case 50:
                        // Codes 50 to 53 use a two-value AngularGradientShader constructor, while
                        // codes 9 and 73 and the default use the single-value one.
                        filter = new AngularGradientShader(new GlFilter(), next, 4, 6);
                        break;

                    case 51:
                        filter = new AngularGradientShader(new GlFilter(), next, 3, 5);
                        break;

                    case 52:
                        filter = new AngularGradientShader(new GlFilter(), next, 2, 6);
                        break;

                    case 53:
                        filter = new AngularGradientShader(new GlFilter(), next, 1, 5);
                        break;

                    case 54:
                        filter = new TransitionEffect(new GlFilter(), next, 1);
                        break;

                    case 55:
                        // Codes 55 and 56 call ShaderTransitionEffect without the trailing null
                        // that codes 11, 19, 23 and 77 pass, so they go through a different
                        // constructor overload.
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 0);
                        break;

                    case 56:
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 1);
                        break;

                    case 57:
                        filter = new SquaresWipeEffect(new GlFilter(), next);
                        break;

                    case 58:
                        filter = new TransitionFilter(new GlFilter(), next, 1);
                        break;

                    case 59:
                        filter = new VariantTransition(new GlFilter(), next, 2);
                        break;

                    case 60:
                        filter = new AngleSweepEffect(new GlFilter(), next, 1);
                        break;

                    case 61:
                        filter = new FragmentShader(new GlFilter(), next, 2, null);
                        break;

                    case 62:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 3);
                        break;

                    case 63:
                        filter = new ShaderTransition(new GlFilter(), next, 1);
                        break;

                    case 64:
                        filter = new DirectionWipeFilter(new GlFilter(), next, 3);
                        break;

                    case 65:
                        filter = new DirectionWipeFilter(new GlFilter(), next, 4);
                        break;

                    case 66:
                        filter = new DirectionWipeFilter(new GlFilter(), next, 1);
                        break;

                    case 67:
                        filter = new DirectionWipeFilter(new GlFilter(), next, 2);
                        break;

                    case 68:
                        filter = new DirectionalFilter(new GlFilter(), next, 1);
                        break;

                    case 69:
                        filter = new DirectionalFilter(new GlFilter(), next, 0);
                        break;

                    case 70:
                        filter = new ShaderTransition(new GlFilter(), next, 2);
                        break;

                    case 71:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 4);
                        break;

                    case 72:
                        filter = new ShaderProgramVariant(new GlFilter(), next, 5);
                        break;

                    case 73:
                        filter = new AngularGradientShader(new GlFilter(), next, 3);
                        break;

                    case 74:
                        filter = new FragmentShader(new GlFilter(), next, 4, null);
                        break;

                    case 75:
                        filter = new ShaderEffect(new GlFilter(), next, 1);
                        break;

                    case 76:
                        filter = new FragmentShader(new GlFilter(), next, 5, null);
                        break;

                    case 77:
                        filter = new ShaderTransitionEffect(new GlFilter(), next, 4, null);
                        break;

                    case 78:
                        filter = new TransitionEffect(new GlFilter(), next, 2);
                        break;

                    case 79:
                        filter = new CustomTransition(new GlFilter(), next);
                        break;

                    // Written before case 81 but still only the fallback: Java matches case 81
                    // first, so only 80 and values above 81 reach this line.
                    default:
                        filter = new AngularGradientShader(new GlFilter(), next, 1);
                        break;

                    case 81:
                        filter = new TransitionFilter(new GlFilter(), next, 2);
                        break;
                }
        }


        return filter;
    }



    /**
     * Copies the five adjustment values of the playback point into the color parameters through
     * their setters; neither argument is checked, so a null throws a NullPointerException before
     * anything is set.
     */
    public static void copyParams(PlayPoint playPoint, ColorParams colorParams) {
        colorParams.setExposure(playPoint.exposureFilterValue);
        colorParams.setContrast(playPoint.contrastFilterValue);
        colorParams.setSharpen(playPoint.sharpenFilterValue);
        colorParams.setVignette(playPoint.vignetteFilterValue);
        colorParams.setHue(playPoint.hueFilterValue);
    }

    /**
     * Sets up the background in the render state by its active type and returns the down-sampling
     * unit used, which is 1 unless an image branch reads blurDownSamplingUnit; types 2 and 3
     * always return 1.
     */
    public static int applyLookupParams(Context context, BackgroundInfo backgroundInfo, RenderState renderState) {
        int downSamplingUnit = 1;

        // Type 6 is handled here only when drawableSrc is null or empty, and then returns early; a
        // type 6 with a non-empty source skips this block and reaches the final else branch below,
        // which loads that source.
        if (backgroundInfo.currentlyActiveType == 6) {
            if (backgroundInfo.drawableSrc == null || backgroundInfo.drawableSrc.isEmpty()) {
                downSamplingUnit = backgroundInfo.blurDownSamplingUnit;
                String src = backgroundInfo.drawableSrc;
                // Only the empty-string case gets here with a non-null source, so the lookup file
                // is requested with an empty path; a null source instead just toggles feature 5 on
                // when the unit is above 1.
                if (src != null) {
                    applyLookupFile(context, src, downSamplingUnit, renderState);
                } else {
                    renderState.setFeature(5, downSamplingUnit > 1);
                }
                return downSamplingUnit;
            }
        }
        if (backgroundInfo.currentlyActiveType == 2) {
            // Constant color: alpha is dropped by colorToRgb, feature 1 is switched off and the
            // tint receives the three 0 to 1 components.
            float[] rgb = colorToRgb(backgroundInfo.constantColor);
            renderState.setFeature(1, false);
            renderState.colorTint.tint = rgb;
        } else if (backgroundInfo.currentlyActiveType == 3) {
            renderState.setFeature(2, false);
            // Gradient: the type and color stops are set before updateGradient so the
            // recomputation sees the new stops; feature 2 is switched off for this mode.
            renderState.gradientDrawer.gradientType = 1;
            renderState.gradientDrawer.colorStops = backgroundInfo.getGradientColor();
            renderState.gradientDrawer.updateGradient();
        } else {
            // Every other type, including a type 6 with a non-empty source, loads the source image
            // only when it is non-null; otherwise the render state is left as it was and 1 is
            // returned.
            if (backgroundInfo.drawableSrc != null) {
                downSamplingUnit = backgroundInfo.blurDownSamplingUnit;
                String src2 = backgroundInfo.drawableSrc;
                applyLookupFile(context, src2, downSamplingUnit, renderState);
            }
        }

        return downSamplingUnit;
    }

    /**
     * Pixel scale is applied first, then the zoom unit is stored in the canvas before progress is
     * derived from it, so the progress always reflects this point's zoom rather than the previous
     * value.
     */
    public static void applyProgressParams(PlayPoint playPoint, CanvasInfo canvasInfo, RenderState renderState) {
        applyPixelScale(renderState, playPoint);
        canvasInfo.scalingValue = playPoint.zoomUnit;
        // The float cast makes this a floating point division, so equal limits give Infinity or
        // NaN instead of throwing. Progress is offset by progressLowerLimit: a zoomUnit of 50
        // with limits 0..100 gives 0.5, and with limits 20..120 it gives 0.3.
        renderState.primary.progress = (float) (canvasInfo.scalingValue - canvasInfo.progressLowerLimit)
                              / (canvasInfo.progressUpperLimit - canvasInfo.progressLowerLimit);
        CropInfo cropInfo = playPoint.getCropInfo();
        // A positive crop ratio turns cropping on with the point's normalized rectangle; zero or a
        // negative ratio only clears the flag and leaves the previous rectangle in the crop
        // matrix.
        if (cropInfo.cropRatio > 0) {
            renderState.cropped = true;
            renderState.cropMatrix.setCropRect(
                    cropInfo.normalizedCoordX,
                    cropInfo.normalizedCoordY,
                    cropInfo.normalizedCropWidth,
                    cropInfo.normalizedCropHeight);
        } else {
            renderState.cropped = false;
        }
    }

    /**
     * Feature 3 is turned on only for a down-sampling unit above 1, for example off for 1 and on
     * for 2, and the image source's matrix is updated after the new bitmap is assigned so it is
     * computed from that bitmap.
     */
    public static void applyLookupFile(Context context, String src, int downSamplingUnit, RenderState renderState) {
        renderState.setFeature(3, downSamplingUnit > 1);
        Bitmap bitmap = MediaUtils.loadDefaultThumbnail(context, src);
        renderState.imageSource.sourceBitmap = bitmap;
        renderState.imageSource.updateMatrix();
    }

    /**
     * Builds an effect filter from the "filter_type" value read as a string and parsed as an
     * integer; a missing or non-numeric type, an unknown code or any exception escaping a case
     * returns a plain GlFilter, so this method itself never returns null.
     */
    public static GlFilter createEffectFilter(JSONObject params) {
        GlFilter defaultFilter = new GlFilter();
        try {
            switch (Integer.parseInt(params.getString("filter_type"))) {
                case 1:
                    return FilterParsers.parseOffsetTileFilter(params);
                case 2:
                    // Each optional key is read in its own try block, so a missing or mistyped key
                    // keeps only that default while the rest of the case still runs.
                    int gridSize = 1;
                    try {
                        gridSize = params.getInt("grid");
                    } catch (Exception e) {
                        // ignore and keep default
                    }
                    TileFilter tileFilter = new TileFilter();
                    tileFilter.tileDivisor = gridSize;
                    // Float division gives the tile size as a fraction of the texture: grid 4
                    // gives 0.25 for both width and height, and grid 0 gives Infinity rather than
                    // throwing.
                    tileFilter.tileWidth = 1f / (float) gridSize;
                    tileFilter.tileHeight = tileFilter.tileWidth;
                    return tileFilter;
                case 3:
                    boolean horizontal = true;
                    try {
                        horizontal = params.getBoolean("horizontal");
                    } catch (Exception ignored) {
                    }
                    ChannelShader shader = new ChannelShader(0);
                    // The two weights are exclusive: horizontal true gives {1, 0} and false gives
                    // {0, 1}, with true as the default when the key is absent.
                    shader.channelWeights = new float[]{horizontal ? 1.0f : 0.0f, horizontal ? 0.0f : 1.0f};
                    return shader;
                case 4:
                    return FilterParsers.parseColorFilter(params);
                case 5:
                    return FilterParsers.createSepiaFilter();
                case 6:
                    return FilterParsers.createVintageFilter();
                case 7:
                    // Scale and distortion amount both default to 1.0 and are narrowed from double
                    // to float when stored.
                    double scale = 1.0;
                    try {
                        scale = params.getDouble("scale");
                    } catch (Exception ignored) {
                    }
                    double amount = 1.0;
                    try {
                        amount = params.getDouble("distortion_amount");
                    } catch (Exception ignored) {
                    }
                    MirrorScaleFilter mirrorScale = new MirrorScaleFilter();
                    mirrorScale.scale = (float) scale;
                    mirrorScale.amount = (float) amount;
                    return mirrorScale;
                case 8:
                    // Lengths default to 1.0 and amounts to 0.0, so with no keys present the
                    // filter is built with zero displacement on both axes.
                    double lengthX = 1.0;
                    try {
                        lengthX = params.getDouble("length_x");
                    } catch (Exception ignored) {
                    }
                    double lengthY = 1.0;
                    try {
                        lengthY = params.getDouble("length_y");
                    } catch (Exception ignored) {
                    }
                    double amountX = 0.0;
                    try {
                        amountX = params.getDouble("amount_x");
                    } catch (Exception ignored) {
                    }
                    double amountY = 0.0;
                    try {
                        amountY = params.getDouble("amount_y");
                    } catch (Exception ignored) {
                    }
                    GridDistortFilter gridDistort = new GridDistortFilter();
                    gridDistort.lengthX = (float) lengthX;
                    gridDistort.lengthY = (float) lengthY;
                    gridDistort.amountX = (float) amountX;
                    gridDistort.amountY = (float) amountY;
                    return gridDistort;
                case 9:
                    return FilterParsers.parseSaturationFilter(params);
                case 10:
                    // The brightness amount is read from the "pixel_amount" key, defaulting to 10.
                    int brightnessAmount = 10;
                    try {
                        brightnessAmount = params.getInt("pixel_amount");
                    } catch (Exception ignored) {
                    }
                    BrightnessFilter brightness = new BrightnessFilter();
                    brightness.amount = brightnessAmount;
                    return brightness;
                case 11:
                    // the value is read but not used
                    try {
                        params.getInt("pixel_amount");
                    } catch (Exception ignored) {
                    }
                    PixelAmountFilter pixelAmount = new PixelAmountFilter(1);
                    // The amount is fixed at 1.5 regardless of the JSON content.
                    pixelAmount.amount = 1.5f;
                    return pixelAmount;
                case 12:
                    // Dot size defaults to 10 when "dot_size" is missing or not an integer.
                    int dotSize = 10;
                    try {
                        dotSize = params.getInt("dot_size");
                    } catch (Exception ignored) {
                    }
                    HalftoneFilter halftone = new HalftoneFilter();
                    halftone.dotSize = dotSize;
                    return halftone;
                case 13:
                    double angleDegrees = 90.0;
                    try {
                        angleDegrees = params.getDouble("angle_degree");
                    } catch (Exception ignored) {
                    }
                    double radius = 0.5;
                    try {
                        radius = params.getDouble("radius");
                    } catch (Exception ignored) {
                    }
                    SwirlFilter swirl = new SwirlFilter();
                    swirl.radius = (float) radius;
                    // The angle is stored in radians, so the default 90 degrees becomes about
                    // 1.5708; the radius defaults to 0.5.
                    swirl.angle = (float) Math.toRadians(angleDegrees);
                    return swirl;
                case 14:
                    return new BlurFilter2(1);
                case 15:
                    return new GrayscaleFilter(0);
                case 16:
                    PixelateFilter pixelate = new PixelateFilter();
                    // Pixel size is fixed at 10 and no JSON key is read for this case.
                    pixelate.pixelSize = 10;
                    return pixelate;
                case 17:
                    IntensityFilter intensity = new IntensityFilter(2);
                    // 128 / 255 is about 0.502; the grayscale filter is passed to the group first
                    // and the intensity filter second.
                    intensity.intensity = 128.0f / 255.0f;
                    return new FilterGroup(new GrayscaleFilter(0), intensity);
                case 18:
                    return FilterParsers.parseRadialSplitFilter(params);
                case 19:
                    return FilterParsers.parseChannelShiftFilter(params);
                case 20:
                    return FilterParsers.parseChannelSwapFilter(params);
                case 21:
                    return FilterParsers.parseChannelMaskFilter(params);
                case 22:
                    int tintInterval = 2;
                    try {
                        tintInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    TintEffect tintEffect = new TintEffect(5);
                    // Codes 22 to 28 read "interval_secs" with a default of 2 seconds, while codes
                    // 30 and 31 default to 3.
                    tintEffect.intervalSecs = tintInterval;
                    tintEffect.setAmount(0.008f);
                    return tintEffect;
                case 23:
                    int radialSplitInterval = 2;
                    try {
                        radialSplitInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    TintEffect radialTint = new TintEffect(2);
                    radialTint.setAmount(0.009f);
                    RadialSplitFilter radialSplit = new RadialSplitFilter();
                    radialSplit.offset = 0.0055f;
                    EffectGroup radialGroup = new EffectGroup(radialSplit, radialTint);
                    // For the grouped codes 23 and 24 the interval goes into the group's
                    // delayScale instead of the tint's intervalSecs.
                    radialGroup.delayScale = radialSplitInterval;
                    return radialGroup;
                case 24:
                    int channelShiftInterval = 2;
                    try {
                        channelShiftInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    ChannelShader splitShader = new ChannelShader(1);
                    // Only the first two channel flags are set true before the shader is grouped
                    // with a tint at amount 0.009.
                    splitShader.setChannelMask(true, true, false);
                    TintEffect splitTint = new TintEffect(6);
                    splitTint.setAmount(0.009f);
                    EffectGroup splitGroup = new EffectGroup(splitShader, splitTint);
                    splitGroup.delayScale = channelShiftInterval;
                    return splitGroup;
                case 25:
                    int reverseSequenceInterval = 2;
                    try {
                        reverseSequenceInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    ReverseSequenceEffect reverseSequence = new ReverseSequenceEffect();
                    // Codes 25, 26 and 27 share start 0.15, end 0.22 and zero base delay and
                    // differ only in the effect class; code 28 uses the shorter 0.07 to 0.15
                    // window.
                    reverseSequence.startTime = 0.15f;
                    reverseSequence.endTime = 0.22f;
                    reverseSequence.baseDelay = 0.0f;
                    reverseSequence.intervalSecs = reverseSequenceInterval;
                    return reverseSequence;
                case 26:
                    int bounceSequenceInterval = 2;
                    try {
                        bounceSequenceInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    BounceSequenceEffect bounceSequence = new BounceSequenceEffect();
                    bounceSequence.startTime = 0.15f;
                    bounceSequence.endTime = 0.22f;
                    bounceSequence.baseDelay = 0.0f;
                    bounceSequence.intervalSecs = bounceSequenceInterval;
                    return bounceSequence;
                case 27:
                    int reverseBounceInterval = 2;
                    try {
                        reverseBounceInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    ReverseBounceEffect reverseBounce = new ReverseBounceEffect();
                    reverseBounce.startTime = 0.15f;
                    reverseBounce.endTime = 0.22f;
                    reverseBounce.baseDelay = 0.0f;
                    reverseBounce.intervalSecs = reverseBounceInterval;
                    return reverseBounce;
                case 28:
                    int sequenceInterval = 2;
                    try {
                        sequenceInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    SequenceEffect sequenceEffect = new SequenceEffect();
                    sequenceEffect.startTime = 0.07f;
                    sequenceEffect.endTime = 0.15f;
                    sequenceEffect.baseDelay = 0.0f;
                    sequenceEffect.intervalSecs = sequenceInterval;
                    return sequenceEffect;
                case 29:
                    return FilterParsers.parseSnowFilter(params);
                case 30:
                    int pulseInterval = 3;
                    try {
                        pulseInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    PulseEffect pulseEffect = new PulseEffect();
                    pulseEffect.intervalSecs = pulseInterval;
                    return pulseEffect;
                case 31:
                    int colorShiftInterval = 3;
                    try {
                        colorShiftInterval = params.getInt("interval_secs");
                    } catch (Exception ignored) {
                    }
                    ColorShiftEffect colorShift = new ColorShiftEffect();
                    colorShift.intervalSecs = colorShiftInterval;
                    return colorShift;
                default:
                    return defaultFilter;
            }
        } catch (Exception e) {
            // ignore errors, return default
            return defaultFilter;
        }
    }

    /**
     * Same parsing as createEffectFilter, but an unknown code, a missing or non-numeric type or
     * any exception yields null instead of a default filter, so callers must check the result.
     */
    public static GlFilter createColorFilter(JSONObject params) {
        GlFilter filter = null;
        try {
            switch (Integer.parseInt(params.getString("filter_type"))) {
                case 1:
                    return ColorOverlayParser.parseColorOverlayFilter(params);
                case 2:
                    double intensity = 0.5;
                    try {
                        intensity = params.getDouble("intensity");
                    } catch (Exception ignored) {
                    }
                    double saturation = 3.5;
                    try {
                        // The value from the "inputRadius" key, default 3.5, is what ends up in
                        // the shader's contrast field; intensity defaults to 0.5.
                        saturation = params.getDouble("inputRadius");
                    } catch (Exception ignored) {
                    }
                    IntensityShader intensityShader = new IntensityShader();
                    intensityShader.intensity = (float) intensity;
                    intensityShader.contrast = (float) saturation;
                    return intensityShader;
                case 3:
                    double intensityGrouped = 0.5;
                    try {
                        intensityGrouped = params.getDouble("intensity");
                    } catch (Exception ignored) {
                    }
                    IntensityFilter intensityFilter = new IntensityFilter(1);
                    // Unlike code 2, the intensity here is applied through setIntensity rather
                    // than by assigning a field.
                    intensityFilter.setIntensity((float) intensityGrouped);
                    return intensityFilter;
                case 4:
                    // Codes 4 and 5 both build GrayscaleFilter, one with the argument 1 and the
                    // other with the no-argument constructor.
                    return new GrayscaleFilter(1);
                case 5:
                    return new GrayscaleFilter();
                case 6:
                    int red = 40;
                    try {
                        red = params.getInt("red_percentage");
                    } catch (Exception ignored) {
                    }
                    // Percentages become weights by dividing by 100; the defaults 40, 40 and 20
                    // give 0.4, 0.4 and 0.2, summing to 1.0, and values outside 0 to 100 pass
                    // through unclamped.
                    float redWeight = (float) red / 100.0f;
                    int green = 40;
                    try {
                        green = params.getInt("green_percentage");
                    } catch (Exception ignored) {
                    }
                    float greenWeight = (float) green / 100.0f;
                    int blue = 20;
                    try {
                        blue = params.getInt("blue_percentage");
                    } catch (Exception ignored) {
                    }
                    float blueWeight = (float) blue / 100.0f;
                    ColorMatrixFilter colorMatrixFilter = new ColorMatrixFilter(1);
                    colorMatrixFilter.setWeights(redWeight, greenWeight, blueWeight);
                    return colorMatrixFilter;
                case 7:
                    return new ShadedFilter();
                default:
                    return filter;
            }
        } catch (Exception e) {
            // ignore errors, return null
        }
        return filter;
    }

    /**
     * A non-zero canvas rotation uses the reciprocal of the display ratio, so 1.5 becomes about
     * 0.667 while an unrotated canvas keeps 1.5; a ratio of 0 with rotation gives Infinity.
     */
    public static void applyPixelScale(RenderState renderState, PlayPoint playPoint) {
        float scale;
        if (playPoint.canvasRotation != 0) {
            scale = 1.0f / playPoint.getDisplayRatio();
        } else {
            scale = playPoint.getDisplayRatio();
        }
        // Both primary and secondary layers receive the same scale and have their offsets reset to
        // 0, so a previous offset never carries over.
        renderState.primary.scale = scale;
        renderState.primary.offset = 0;
        renderState.secondary.scale = scale;
        renderState.secondary.offset = 0;
    }

    /**
     * Only bits 0 to 23 are read, so alpha is ignored and negative ARGB ints work because of the
     * masks; 0xFF8040 gives red 1.0, green 128 / 255 ≈ 0.502 and blue 64 / 255 ≈ 0.251.
     */
    public static float[] colorToRgb(int color) {
        float red = (float) ((color >> 16) & 0xFF) / 255.0f;
        float green = (float) ((color >> 8) & 0xFF) / 255.0f;
        float blue = (float) (color & 0xFF) / 255.0f;
        return new float[]{red, green, blue};
    }
}
