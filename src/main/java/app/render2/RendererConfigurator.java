/*
 * Copies a PlayPoint's settings into a shared RenderState: effect progress, render parameters, the
 * rotate/flip matrix, a lookup texture, the colour pass speed and the colour and effect change
 * flags. It then installs a RenderNode that builds the colour and effect filters from the JSON
 * captured at configuration time. The lookup texture id is also captured, so the node reflects the
 * play point only as it was when this ran.
 */
package app.render2;

import app.effects.ColorMatrixFilter;
import app.effects.RenderNode;
import app.effects.RenderState;
import app.draft.db.PlayPoint;
import app.filter.GlFilter;
import app.filter.TransformFilter;
import app.filter2.FilterFactory;
import app.model.CanvasInfo;
import app.shader2.TransitionBase;

import android.content.Context;

import javax.microedition.khronos.opengles.GL10;

import org.json.JSONObject;

/**
 * Настраивает рендерер
 */
public final class RendererConfigurator {

    /**
     * Requires non-null config and state, with state.rotateFlipPass and state.colorPass already
     * set, since all of them are dereferenced without checks.
     */
    public static void configureRenderer(
        Context context,
        CanvasInfo canvasSettings,
        PlayPoint config,
        RenderState state
    ) {
        // ---------- загрузка параметров эффекта ----------

        FilterFactory.applyProgressParams(config, canvasSettings, state);

        // ---------- загрузка параметров рендеринга ----------

        FilterFactory.copyParams(config, state.renderParams);

        // rotateFlipPass.program must be a TransformFilter, or this cast throws
        // ClassCastException.
        TransformFilter g = (TransformFilter) state.rotateFlipPass.program;
        g.resetTransform();
        state.rotateFlipPass.setMatrix(config.getRotateFlipMatrixCopy());

        // ---------- загрузка фоновой текстуры ----------

        int lookupTexture = FilterFactory.applyLookupParams(
            context, config.getBackgroundInfo(), state
        );

        // ---------- загрузка фильтра цвета для рендеринга ----------

        JSONObject colorJson = config.getStaticFilterInfo().staticFilterObj;

        // The static filter's speed value becomes the colour pass speed, despite the local's name.
        float colorAlpha = config.getStaticFilterInfo().speed;

        state.colorPass.speed = colorAlpha;

        // Raised on every call, whether or not the colour JSON differs from the previous
        // configuration.
        state.colorChanged = true;

        // ---------- загрузка эффекта для рендеринга ----------

        JSONObject effectJson = config.getEffectFilterInfo().json;

        // Like colorChanged, this is set unconditionally on each configuration.
        state.effectChanged = true;

        // ---------- обёртка цепочки рендеринга по скомпонованным фильтрам ----------

        state.renderNode = new RenderNode() {

            // Builds a new colour filter from the captured JSON on every call instead of caching
            // one.
            @Override
            public GlFilter getOutput() {
                GlFilter colorEffect = FilterFactory.createColorFilter(colorJson);
                // A null factory result falls back to a plain GlFilter, so this getter never
                // returns null.
                return colorEffect == null ? new GlFilter() : colorEffect;
            }

            // Ignores its argument, so a colour pass passed in here has no effect on the node.
            @Override
            public void setOutput(ColorMatrixFilter colorPass) {}

            @Override
            public GlFilter getInput() {
                // Unlike getOutput, this has no fallback and returns the factory result as is.
                return FilterFactory.createEffectFilter(effectJson);
            }

            @Override
            public int getMode() {
                // Returns the texture id computed once above, not a fresh lookup.
                return lookupTexture;
            }

            @Override
            public TransitionBase getRenderer() {
                // This node supplies no transition renderer.
                return null;
            }

            // Drawing is a no-op, so this node only hands filters and the texture id to its
            // callers.
            @Override
            public void render(int width, int height, GL10 gl) {}

        };

    }

}
