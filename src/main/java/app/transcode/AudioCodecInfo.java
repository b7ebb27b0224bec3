/*
 * Upper audio limits of one decoder, with the MIME type kept in the inherited sql field.
 */
package app.transcode;

public final class AudioCodecInfo extends StatementTask {
    public int bitrate;
    public int channelCount;
    public int sampleRate;
}
