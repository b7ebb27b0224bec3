/*
 * Video decoder limits. frameRateBonus, 0 by default, is added to a track's frame rate in
 * checkVideoFormat.
 */
package app.transcode;

public final class VideoCodecInfo extends StatementTask {
    public int frameRate;
    public int frameRateBonus = 0;
}
