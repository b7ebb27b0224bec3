package app.playback2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import x5.p_2;

public final class VideoRendererFactory extends g5.l_2 {

    public VideoRendererFactory(Context context) {
        super(context);
    }

    /**
     * Each call appends exactly one CustomVideoRenderer, built from the given selector, fallback
     * flag and event target.
     */
    @Override
    public final void b(Context context, p_2 codecSelector, boolean enableFallback, Handler eventHandler, g7.p_2 eventListener, ArrayList renderers) {
        renderers.add(new CustomVideoRenderer(context, codecSelector, enableFallback, eventHandler, eventListener));
    }
}
