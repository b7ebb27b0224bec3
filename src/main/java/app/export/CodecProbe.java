package app.export;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Size;

import java.util.LinkedHashSet;

/**
 * Asks the device which video encoders can write a given frame size at a given frame rate, so that
 * an export can choose its codec.
 */
public final class CodecProbe {

    private CodecProbe() {
    }

    /**
     * Returns the MIME types (each once) of the video encoders that support size at frameRate
     * frames per second; an empty array when none does.
     */
    public static String[] listCodecs(Size size, int frameRate) {
        LinkedHashSet<String> types = new LinkedHashSet<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (!type.startsWith("video/") || types.contains(type)) {
                    continue;
                }
                try {
                    MediaCodecInfo.VideoCapabilities video = info.getCapabilitiesForType(type).getVideoCapabilities();
                    if (video != null && video.areSizeAndRateSupported(size.getWidth(), size.getHeight(), frameRate)) {
                        types.add(type);
                    }
                } catch (IllegalArgumentException ignored) {
                    // The codec does not describe this type; it is left out.
                }
            }
        }
        return types.toArray(new String[0]);
    }
}
