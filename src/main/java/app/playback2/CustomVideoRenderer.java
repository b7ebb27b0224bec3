package app.playback2;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Range;

import androidx.annotation.Nullable;

import g5.m0_2;

import x5.n_2;
import x5.p_2;

public final class CustomVideoRenderer extends g7.g_2 {

    /**
     * Written by I0 and read by L0. Null when the codec rejects the size; when the codec reports
     * no capabilities it keeps the value from an earlier call.
     */
    public Range<Double> frameRates = null;

    public CustomVideoRenderer(Context context, p_2 codecSelector, boolean enableFallback, @Nullable Handler eventHandler, @Nullable g7.p_2 eventListener) {
        super(context, x5.l_2.b_2.a, codecSelector, enableFallback, eventHandler, eventListener);
    }

    @Override
    public final g7.g_2.b_2 I0(n_2 codecInfo, m0_2 format, m0_2[] streamFormats) {
        try {
            // getSupportedFrameRatesFor throws IllegalArgumentException for an unsupported width
            // and height; the catch then clears frameRates.
            if (codecInfo.d != null && codecInfo.d.getVideoCapabilities() != null)
                frameRates = codecInfo.d.getVideoCapabilities().getSupportedFrameRatesFor(format.t, format.u);
        } catch (IllegalArgumentException ignored) {
            frameRates = null;
        }

        // Codec limits are computed from a half-size format, e.g. 1920x1080 becomes 960x540. Only
        // these three fields are copied.
        m0_2.a_2 formatBuilder = new m0_2.a_2();
        formatBuilder.p = format.t / 2;
        formatBuilder.q = format.u / 2;
        formatBuilder.k = format.o;

        return super.I0(codecInfo, new m0_2(formatBuilder), streamFormats);
    }

    @Override
    public final MediaFormat L0(m0_2 format, String codecMimeType, g7.g_2.b_2 codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = super.L0(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);

        // Halve the decoded size for large videos
        if (format.t * format.u >= 2073600) {
            f7.j_2.d(mediaFormat, "width", format.t / 2);
            f7.j_2.d(mediaFormat, "height", format.u / 2);
            f7.j_2.d(mediaFormat, "max-width", format.t / 2);
            f7.j_2.d(mediaFormat, "max-height", format.u / 2);
        }

        // Use half the highest supported frame rate, capped at the format's frame rate
        if (frameRates != null) {
            // E.g. an upper bound of 120 and a format rate of 30 gives min(60, 30) = 30. A format
            // rate of -1 gives -1, and then no rate is set.
            float adaptedFrameRate = (float) Math.min(frameRates.getUpper() / 2, format.v);
            if (adaptedFrameRate != -1)
                mediaFormat.setFloat("frame-rate", adaptedFrameRate);
        }

        return mediaFormat;
    }
}
