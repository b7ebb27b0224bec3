/*
 * Wires one editor session's GL rendering together. The constructor stores the injected owner,
 * view, canvas settings, play point and render state, and creates its own touch tracker and effect
 * animation listener. It then calls initialize, which binds that listener to the state's effect
 * filter, lets RendererConfigurator fill the shared RenderState from the play point, and only
 * afterwards builds the FilterGroup on the same touch tracker and state. The renderer is therefore
 * created from an already configured state.
 */
package app.render2;

import app.effects.EffectAnimationListener;
import app.effects.RenderState;
import app.callbacks.EditorHost;
import app.draft.db.PlayPoint;
import app.filter.FilterGroup;
import app.model.CanvasInfo;
import app.player.VideoPreviewController;
import app.touch.TouchTracker;

import android.opengl.GLSurfaceView;

import androidx.annotation.NonNull;

/**
 * Координатор рендеринга: владеет состоянием, слушателями и настройкой рендерера.
 * Создаёт и содержит ссылку на FilterGroup (рендерер).
 */
public final class RenderHost {

    /* ================= DI ================= */

    public final EditorHost owner;

    /**
     * Source of the Android Context that initialize passes to the configurator for texture
     * loading.
     */
    public final GLSurfaceView glView;

    /**
     * Canvas settings handed to the configurator along with config when progress parameters are
     * applied.
     */
    public final CanvasInfo settings;

    /* ================= STATE ================= */

    public final RenderState state;

    /**
     * Created here rather than injected, so the same tracker instance is shared by this host and
     * the FilterGroup it builds.
     */
    public final TouchTracker touchState;

    /* ================= LISTENERS ================= */

    public final EffectAnimationListener renderState;

    /* ================= RENDERERS ================= */

    public FilterGroup renderer;

    /* ================= MODEL ================= */

    public PlayPoint config;

    /* ================= CTOR ================= */

    public RenderHost(
        EditorHost owner,
        CanvasInfo settings,
        @NonNull PlayPoint config,
        GLSurfaceView glView,
        RenderState state
    ) {
        this.config = config;
        this.glView = glView;
        this.settings = settings;
        this.state = state;
        this.owner = owner;
        this.touchState = new TouchTracker();
        this.renderState = new EffectAnimationListener();
        // Must stay last, because initialize reads every field assigned above. It also casts owner
        // to VideoPreviewController, so any other EditorHost throws ClassCastException. Calling
        // initialize again reconfigures the state and replaces renderer with a fresh FilterGroup.
        initialize();
    }

    /* ================= INIT ================= */

    public final void initialize() {
        // Привязка слушателя анимации к состоянию рендеринга
        renderState.bind(state.effectFilter, ((VideoPreviewController) owner).fadeAnimator);
        // Настройка рендерера
        RendererConfigurator.configureRenderer(glView.getContext(), settings, config, state);
        // Создание рендерера
        renderer = new FilterGroup(touchState, state);
    }

}
