package app.codec;

import android.media.MediaCodec;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * Creates the codec for a format: the device's codec that reports support for it, or, when none
 * does, the default codec for its MIME type.
 */
public final class CodecFactory {

    private CodecFactory() {
    }

    /** An unconfigured encoder (encoder true) or decoder for format. */
    public static MediaCodec create(MediaFormat format, boolean encoder) throws IOException {
        MediaCodecList list = new MediaCodecList(MediaCodecList.REGULAR_CODECS);
        // The frame rate key makes some devices refuse a format they can handle, so it is left
        // out of the search.
        MediaFormat query = new MediaFormat(format);
        query.setString(MediaFormat.KEY_FRAME_RATE, null);
        String name = encoder ? list.findEncoderForFormat(query) : list.findDecoderForFormat(query);
        if (name != null) {
            return MediaCodec.createByCodecName(name);
        }
        String mime = format.getString(MediaFormat.KEY_MIME);
        return encoder ? MediaCodec.createEncoderByType(mime) : MediaCodec.createDecoderByType(mime);
    }
}
