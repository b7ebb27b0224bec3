/*
 * Renderers factory whose video renderer list holds only a CustomVideoRenderer, so a player built
 * with it decodes video through that renderer's size and frame-rate changes. Other renderer types
 * keep the library defaults.
 */
package app.playback2;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

public final class VideoRendererFactory extends DefaultRenderersFactory {

    public VideoRendererFactory(Context context) {
        super(context);
    }

    @Override
    public final void buildVideoRenderers(Context context, int extensionRendererMode, MediaCodecSelector codecSelector, boolean enableFallback, Handler eventHandler, VideoRendererEventListener eventListener, long allowedVideoJoiningTimeMs, ArrayList renderers) {
        renderers.add(new CustomVideoRenderer(context, codecSelector, enableFallback, eventHandler, eventListener));
    }
}
