/*
 * Process-wide static slot for one codec's capabilities, null until assigned.
 */
package app.transcode;

import android.media.MediaCodecInfo;

public final class CodecHolder {

    public static MediaCodecInfo.CodecCapabilities codecCapabilities;
}
