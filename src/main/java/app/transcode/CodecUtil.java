/*
 * Probes the device's decoders into static lists and records the largest resolution of a hardware
 * AVC decoder, then judges a picked file against them. checkMediaValidity opens the file with
 * MediaExtractor and lets the first track of the requested kind decide through checkVideoFormat or
 * checkAudioFormat. It returns one of the tag strings or "compressing". The lists and maximum
 * sizes are shared static state, loaded lazily by whichever check runs first and replaced whenever
 * loadCodecs runs again.
 */
package app.transcode;

import android.content.Context;
import android.media.CamcorderProfile;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Build;
import android.util.Range;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CodecUtil {
    public static ArrayList<AudioCodecInfo> audioCodecs;
    public static String invalidAudioTag = "invalid_audio";
    public static String invalidContentTag = "invalid_content";
    public static String invalidVideoTag = "invalid_video";
    public static long maxHeight;
    public static long maxWidth;
    public static String validAudioTag = "valid_audio";
    public static String validVideoTag = "valid_video";
    public static ArrayList<VideoCodecInfo> videoCodecs;
    public static CamcorderProfile camcorderProfile = CamcorderProfile.get(1);

    public static String checkMediaValidity(String input, Context context, Uri mediaUri) {
        // Here the maximum sizes act as the loaded marker, while the other entry points test the
        // lists for null.
        if (CodecUtil.maxWidth == 0 || CodecUtil.maxHeight == 0) {
            CodecUtil.loadCodecs();
        }
        boolean audioPresent = false;
        boolean videoPresent = false;
        int i = 0;
        MediaExtractor extractor = new MediaExtractor();
        try {
            try {
                extractor.setDataSource(context, mediaUri, null);
                while (true) {
                    if (i < extractor.getTrackCount()) {
                        MediaFormat mediaFormat = extractor.getTrackFormat(i);
                        String mimeType = mediaFormat.getString("mime");
                        if (mimeType != null) {
                            // Any track whose MIME type does not start with video/ counts as audio
                            // for the final verdict.
                            if (!mimeType.startsWith("video/")) {
                                audioPresent = true;
                            } else {
                                videoPresent = true;
                            }
                            // Only the first track matching the requested kind is checked. Its
                            // result returns at once, and the finally block still releases the
                            // extractor.
                            if (input.startsWith("video/") && mimeType.startsWith("video/")) {
                                String result = CodecUtil.checkVideoFormat(mediaFormat);
                                if (result == null) {
                                    return invalidContentTag;
                                }
                                return result.startsWith("compressing") ? "compressing" : validVideoTag;
                            } else if (input.startsWith("audio/") && mimeType.startsWith("audio/")) {
                                String resultAudio = CodecUtil.checkAudioFormat(mediaFormat);
                                return resultAudio == null ? invalidContentTag : validAudioTag;
                            } else {
                                i++;
                            }
                        } else {
                            i++;
                        }
                    } else {
                        // With no matching track, a video request on an audio-only file gives
                        // invalid_video and an audio request on a video-only file gives
                        // invalid_audio. Every other case gives invalid_content.
                        if (!input.startsWith("video/") || videoPresent || !audioPresent) {
                            if (input.startsWith("audio/") && videoPresent && !audioPresent) {
                                return invalidAudioTag;
                            }
                            return invalidContentTag;
                        }
                        return invalidVideoTag;
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            extractor.release();
        }
        return invalidContentTag;
    }

    /**
     * Returns validAudioTag from the first decoder of the same MIME type whose limits cover the
     * track, else null. For example, stereo AAC at 48000 Hz and 128000 bit/s passes a decoder
     * listing 96000 Hz, 8 channels and 320000 bit/s.
     */
    public static String checkAudioFormat(MediaFormat mediaFormat) {
        String newCodec = mediaFormat.getString("mime");
        int newChannelCount = mediaFormat.getInteger("channel-count");
        int newSampleRate = mediaFormat.getInteger("sample-rate");
        int newBitrate = mediaFormat.containsKey("bitrate") ? mediaFormat.getInteger("bitrate") : 0;
        if (CodecUtil.audioCodecs == null) {
            CodecUtil.loadCodecs();
        }
        Iterator<AudioCodecInfo> it = CodecUtil.audioCodecs.iterator();
        while (it.hasNext()) {
            AudioCodecInfo codec = it.next();
            // Six or more channels always fail. A track without a bitrate key is read as 0 and
            // skips the bitrate test.
            if (newCodec.equals(codec.sql) && newSampleRate <= codec.sampleRate && newChannelCount <= codec.channelCount && newChannelCount < 6 && (newBitrate == 0 || newBitrate <= codec.bitrate)) {
                return validAudioTag;
            }
        }
        return null;
    }

    /**
     * Compares the track's width plus height with the stored maximum sum and area, then looks up
     * the first decoder of the same MIME type. Returns validVideoTag, "compressing" or null.
     */
    public static String checkVideoFormat(MediaFormat mediaFormat) {
        String newCodec = mediaFormat.getString("mime");
        int newHeight = mediaFormat.getInteger("height");
        int newWidth = mediaFormat.getInteger("width");
        int newFrameRate = mediaFormat.containsKey("frame-rate") ? mediaFormat.getInteger("frame-rate") : 0;
        long maxDimension = CodecUtil.maxHeight + CodecUtil.maxWidth;
        long newDimension = newHeight + newWidth;
        boolean isWithinTolerance = CodecUtil.isWithinTolerance(maxDimension, newDimension);
        // A track is refused only when its sum is 720 or more away from the maximum and its area
        // is larger. With a 1920x1080 maximum (sum 3000), a 3840x2160 track (sum 6000, area
        // 8294400) returns null.
        if (!isWithinTolerance && (long) newWidth * newHeight > CodecUtil.maxWidth * CodecUtil.maxHeight) {
            return null;
        }
        Iterator<VideoCodecInfo> it = CodecUtil.getVideoCodecs().iterator();
        while (it.hasNext()) {
            VideoCodecInfo codec = it.next();
            if (newCodec.equals(codec.sql)) {
                // Only the first decoder entry of this MIME type is consulted, since both branches
                // return.
                int newFrameRate2 = newFrameRate + codec.frameRateBonus;
                boolean check = CodecUtil.isWithinTolerance(maxDimension, newDimension);
                if (!check) {
                    return validVideoTag;
                }
                // Near the maximum size, a frame rate above the decoder's limit gives
                // "compressing". For example, 1920x1080 at 60 fps against a limit of 30 returns
                // "compressing".
                return newFrameRate2 <= codec.frameRate ? validVideoTag : "compressing";
            }
        }
        return null;
    }

    /**
     * Rebuilds both lists from scratch on each call, keeping only decoders. maxWidth and maxHeight
     * are not reset, so they only grow across calls.
     */
    public static void loadCodecs() {
        CodecUtil.videoCodecs = new ArrayList<>();
        CodecUtil.audioCodecs = new ArrayList<>();
        MediaCodecList codecList = new MediaCodecList(1);
        for (MediaCodecInfo mediaCodecInfo : codecList.getCodecInfos()) {
            if (!mediaCodecInfo.isEncoder()) {
                String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
                // Before API 29, hardware support is inferred from the name, treating the
                // c2.android. and OMX.google. prefixes as software.
                boolean isHardwareAccelerated = Build.VERSION.SDK_INT >= 29 ? mediaCodecInfo.isHardwareAccelerated() : !mediaCodecInfo.getName().startsWith("c2.android.") && !mediaCodecInfo.getName().startsWith("OMX.google.");
                for (String mimeType : supportedTypes) {
                    if (mimeType.startsWith("video/")) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(mimeType);
                        MediaCodecInfo.VideoCapabilities videoCodecCapabilities = codecCapabilities.getVideoCapabilities();
                        // Takes the widest supported width, the tallest height at that width, and
                        // the fastest frame rate at that size.
                        int newWidth = videoCodecCapabilities.getSupportedWidths().getUpper().intValue();
                        int newHeight = videoCodecCapabilities.getSupportedHeightsFor(newWidth).getUpper().intValue();
                        int newFrameRate = videoCodecCapabilities.getSupportedFrameRatesFor(newWidth, newHeight).getUpper().intValue();
                        // Remember the largest resolution a hardware AVC decoder supports.
                        if (mimeType.equals("video/avc") && isHardwareAccelerated && CodecUtil.maxWidth < newWidth) {
                            CodecUtil.maxWidth = newWidth;
                            CodecUtil.maxHeight = newHeight;
                        }
                        VideoCodecInfo codec = new VideoCodecInfo();
                        codec.sql = mimeType;
                        codec.frameRate = newFrameRate;
                        CodecUtil.videoCodecs.add(codec);
                    }
                    if (mimeType.startsWith("audio/")) {
                        AudioCodecInfo codec2 = new AudioCodecInfo();
                        MediaCodecInfo.CodecCapabilities codecCapabilities2 = mediaCodecInfo.getCapabilitiesForType(mimeType);
                        MediaCodecInfo.AudioCapabilities sampleRates = codecCapabilities2.getAudioCapabilities();
                        Range<Integer> range = sampleRates.getBitrateRange();
                        Range<Integer>[] audioSampleRateRanges = sampleRates.getSupportedSampleRateRanges();
                        int newChannelCount = sampleRates.getMaxInputChannelCount();
                        codec2.sql = mimeType;
                        codec2.channelCount = newChannelCount;
                        codec2.bitrate = range.getUpper().intValue();
                        // The sample-rate limit is the upper end of the last range reported, and
                        // the bitrate limit is the upper end of the bitrate range.
                        codec2.sampleRate = audioSampleRateRanges[audioSampleRateRanges.length - 1].getUpper().intValue();
                        CodecUtil.audioCodecs.add(codec2);
                    }
                }
            }
        }
    }

    /**
     * Probes lazily on first use. Callers share the returned static list itself.
     */
    public static List<VideoCodecInfo> getVideoCodecs() {
        if (CodecUtil.videoCodecs == null) {
            CodecUtil.loadCodecs();
        }
        return CodecUtil.videoCodecs;
    }

    // True when the two dimension sums differ by less than 720 pixels.
    public static boolean isWithinTolerance(long number1, long number2) {
        return Math.abs(number1 - number2) < 720L;
    }
}
