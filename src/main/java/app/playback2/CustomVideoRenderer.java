/*
 * ExoPlayer video renderer that asks the decoder for less work on big streams. While codec limits
 * are computed, it records the frame-rate range the codec supports at the stream's size. When the
 * decoder's MediaFormat is built, it halves the size of large frames and sets the frame rate from
 * that range. getCodecMaxValues has to run before getMediaFormat for the range to be known; until
 * then it is null and the base class's frame rate stays.
 */
package app.playback2;

import android.content.Context;
import android.media.MediaFormat;
import android.os.Handler;
import android.util.Range;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter;
import com.google.android.exoplayer2.mediacodec.MediaCodecInfo;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.google.android.exoplayer2.util.MediaFormatUtil;

public final class CustomVideoRenderer extends MediaCodecVideoRenderer {

    /**
     * Written by getCodecMaxValues and read by getMediaFormat. It is null until first set, or
     * after the codec rejects the size; otherwise it keeps the last range found.
     */
    public Range<Double> frameRates = null;

    public CustomVideoRenderer(Context context, MediaCodecSelector codecSelector, boolean enableFallback, @Nullable Handler eventHandler, @Nullable VideoRendererEventListener eventListener) {
        super(context, MediaCodecAdapter.Factory.DEFAULT, codecSelector, DefaultRenderersFactory.DEFAULT_ALLOWED_VIDEO_JOINING_TIME_MS, enableFallback, eventHandler, eventListener, DefaultRenderersFactory.MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY);
    }

    @Override
    public final CodecMaxValues getCodecMaxValues(MediaCodecInfo codecInfo, Format format, Format[] streamFormats) {
        // getSupportedFrameRatesFor throws IllegalArgumentException for a size the codec cannot
        // decode, and the catch then clears the range.
        try {
            if (codecInfo.capabilities != null && codecInfo.capabilities.getVideoCapabilities() != null)
                frameRates = codecInfo.capabilities.getVideoCapabilities().getSupportedFrameRatesFor(format.width, format.height);
        } catch (IllegalArgumentException ignored) {
            frameRates = null;
        }

        // Codec limits are computed from the full-size format, with all of its fields copied.
        Format.Builder formatBuilder = format.buildUpon();
        formatBuilder.setWidth(format.width);
        formatBuilder.setHeight(format.height);
        formatBuilder.setSampleMimeType(format.sampleMimeType);

        return super.getCodecMaxValues(codecInfo, formatBuilder.build(), streamFormats);
    }

    @Override
    public final MediaFormat getMediaFormat(Format format, String codecMimeType, CodecMaxValues codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = super.getMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);

        // Halve the decoded size for large videos
        if (format.width * format.height >= 2073600) {
            // Example: 1920x1080 is 2073600 pixels, so width, height and their maxima become 960
            // and 540. 1280x720 stays as it is, and integer division drops an odd pixel.
            MediaFormatUtil.maybeSetInteger(mediaFormat, "width", format.width / 2);
            MediaFormatUtil.maybeSetInteger(mediaFormat, "height", format.height / 2);
            MediaFormatUtil.maybeSetInteger(mediaFormat, "max-width", format.width / 2);
            MediaFormatUtil.maybeSetInteger(mediaFormat, "max-height", format.height / 2);
        }

        // Use half the highest supported frame rate, capped at the format's frame rate
        if (frameRates != null) {
            // Example: a range up to 120 fps and a 30 fps stream give min(60, 30) = 30. A format
            // with no known frame rate holds -1, so the minimum is -1 and the check below leaves
            // the frame rate unset.
            float adaptedFrameRate = (float) Math.min(frameRates.getUpper() / 2, format.frameRate);
            if (adaptedFrameRate != -1)
                mediaFormat.setFloat("frame-rate", adaptedFrameRate);
        }

        return mediaFormat;
    }
}
