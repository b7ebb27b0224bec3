/*
 * Room entity for one clip in a draft's timeline, linked to its draft by draftCreatorId, with
 * embedded video, crop, background, filter, effect and transition data stored as columns of the
 * same row. Times are held in 100ns units: the setters take millisecond values and multiply by
 * 10000, while getDuration, the scaled getters and toString divide back to milliseconds.
 * speedRate, rounded to two decimals, converts between source time and timeline time, and
 * changeSpeedRate rescales the stored times so their timeline positions stay fixed. The lazy
 * getters create empty embedded objects on demand, and clone relies on them when it deep-copies.
 */
package app.draft.db;

import android.opengl.Matrix;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.editor.model.SplitMode;
import app.model.BackgroundInfo;
import app.model.CropInfo;
import app.model.JsonInfo;
import app.model.StaticFilterInfo;
import app.model.PlaybackInfo;
import app.model.VideoInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Arrays;
import java.util.Locale;

@Entity(tableName = "PlayPoint")
public final class PlayPoint implements Cloneable {
    @PrimaryKey(autoGenerate = true)
    public long playPointId;
    public long draftCreatorId;
    @Embedded
    public VideoInfo videoInfo;
    public int windowIndex;
    public long startTime; // window playback duration start in 100ns source/origin unit
    public long endTime; // window playback duration end in 100ns source/origin unit
    public long trimStart; // duration of this window start in 100ns source/origin unit (Duration of start of this window which will be trimmed)
    public long trimEnd; // duration of this window end in 100ns source/origin unit (Duration of end of this window which will be trimmed)

    public float speedRate;
    public float volume = 1f;

    public int exposureFilterValue;
    public int contrastFilterValue;
    public int sharpenFilterValue;
    public int vignetteFilterValue;
    public int hueFilterValue;

    public float videoRatio; // a variable to keep the aspect ratio of the video

    public int zoomUnit;
    /**
     * Column-major 4x4 OpenGL matrix. The no-arg constructor sets it to identity, and Room builds
     * rows through that constructor because the other one is ignored.
     */
    public float[] rotateFlipMatrix = new float[16];
    public int canvasRotation;
    public boolean isFadeIn, isFadeOut;
    @ColumnInfo(name = "trimCategoryType")
    public SplitMode filterType = SplitMode.NONE;

    @Embedded
    public CropInfo cropInfo;
    @Embedded
    public BackgroundInfo backgroundInfo;
    @Embedded
    public StaticFilterInfo staticFilterInfo;
    @Embedded
    public JsonInfo effectFilterInfo;
    @Embedded
    public PlaybackInfo transitionInfo;

    /**
     * Not persisted. The US symbols fix the decimal separator to a dot, so the formatted speed can
     * be read back by Float.parseFloat, which would reject a comma.
     */
    @Ignore
    public final DecimalFormat speedFormat = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));

    public PlayPoint() {
        Matrix.setIdentityM(rotateFlipMatrix, 0);
    }

    /**
     * Builds a clip that covers the whole video: start and trim start at 0, end and trim end at
     * videoDuration, speed 1, and the five filter values at 50, which the no-arg constructor
     * leaves at 0.
     */
    @Ignore
    public PlayPoint(VideoInfo videoInfo) {
        this();
        this.videoInfo = videoInfo;
        setStartTime(0);
        setTrimStart(0);
        setEndTime(videoInfo.videoDuration);
        setTrimEnd(videoInfo.videoDuration);
        setSpeedRate(1.0f);
        this.exposureFilterValue = this.contrastFilterValue = this.sharpenFilterValue = this.vignetteFilterValue = this.hueFilterValue = 50; // 50 is default value for every filter

        // for a rotation of 90 or 270 the stored width and height are swapped
        if (videoInfo.videoRotation == 90 || videoInfo.videoRotation == 270) {
            // The swap writes into the passed VideoInfo itself, so the caller's object also
            // changes; for example, 1920x1080 at rotation 90 becomes 1080x1920.
            int temp = videoInfo.videoWidth;
            videoInfo.videoWidth = videoInfo.videoHeight;
            videoInfo.videoHeight = temp;
        }
        // With the example above, the ratio is 1080/1920 = 0.5625.
        this.videoRatio = (float) videoInfo.videoWidth / videoInfo.videoHeight;
    }

    public void setSpeedRate(float speedRate) {
        // Rounds to at most two decimals; for example, 1.2345 is formatted as "1.23" and parsed
        // back as 1.23f.
        this.speedRate = Float.parseFloat(this.speedFormat.format(speedRate));
    }

    /**
     * Multiplies by speedRate in double and rounds to the nearest unit; at speed 2.0, 15,000,000
     * source units give 30,000,000 timeline units.
     */
    public final long toTimelineUnits(long sourceUnitValue) {
        return Math.round(sourceUnitValue * (double) this.speedRate);
    }

    /**
     * The inverse of toTimelineUnits: divides by speedRate in double and rounds.
     */
    public final long toSourceUnits(long timelineUnitValue) {
        return Math.round(timelineUnitValue * 1.0 / this.speedRate);
    }

    /**
     * Source-time length in milliseconds, with no speed applied; for example, start 0 and end
     * 30,000,000 give 3000.
     */
    public long getDuration() {
        return (this.endTime - this.startTime) / 10000;
    }

    @Override
    @NonNull
    public PlayPoint clone() throws CloneNotSupportedException {
        // super.clone copies only primitives and references, so each mutable member below is
        // replaced with its own copy, and edits on the clone then stay off the original. videoInfo
        // is copied directly, so it must be non-null.
        PlayPoint other = (PlayPoint) super.clone();
        other.videoRatio = this.videoRatio;
        other.setSpeedRate(this.speedRate);
        other.videoInfo = this.videoInfo.copy();
        // The getters create any missing embedded object first, so a null field becomes an empty
        // copy instead of a failure, and the new empty object is also kept on the original.
        other.cropInfo = this.getCropInfo().copy();
        other.backgroundInfo = this.getBackgroundInfo().copy();
        other.staticFilterInfo = this.getStaticFilterInfo().copy();
        other.effectFilterInfo = this.getEffectFilterInfo().copy();
        other.transitionInfo = this.getTransitionInfo().copy();
        other.rotateFlipMatrix = this.getRotateFlipMatrixCopy();
        return other;
    }

    public float[] getRotateFlipMatrixCopy() {
        return this.rotateFlipMatrix.clone();
    }

    /**
     * Timeline end in milliseconds: the value is scaled by speed, and integer division then drops
     * the sub-millisecond part.
     */
    public long getScaledEndTime() {
        return this.toTimelineUnits(this.endTime) / 10000;
    }

    public long getScaledStartTime() {
        return this.toTimelineUnits(this.startTime) / 10000;
    }

    /**
     * Takes milliseconds, so 3000 is stored as 30,000,000.
     */
    public void setEndTime(long new_endTime) {
        this.endTime = 10000 * new_endTime;
    }

    public void setStartTime(long new_startTime) {
        this.startTime = 10000 * new_startTime;
    }

    public void setTrimEnd(long new_trimEnd) {
        this.trimEnd = 10000 * new_trimEnd;
    }

    public void setTrimStart(long new_trimStart) {
        this.trimStart = 10000 * new_trimStart;
    }

    @Override
    public @NonNull String toString() {
        return "PlayPoint{" +
                "playPointId=" + playPointId +
                ", draftCreatorId=" + draftCreatorId +
                ", windowIndex=" + windowIndex +
                ", startTime=" + startTime / 10000 +
                ", endTime=" + endTime / 10000 +
                ", trimStart=" + trimStart / 10000 +
                ", trimEnd=" + trimEnd / 10000 +
                ", speedRate=" + speedRate +
                ", volume=" + volume +
                ", exposureFilterValue=" + exposureFilterValue +
                ", contrastFilterValue=" + contrastFilterValue +
                ", sharpenFilterValue=" + sharpenFilterValue +
                ", vignetteFilterValue=" + vignetteFilterValue +
                ", hueFilterValue=" + hueFilterValue +
                ", videoRatio=" + videoRatio +
                ", zoomUnit=" + zoomUnit +
                ", rotateFlipMatrix=" + Arrays.toString(rotateFlipMatrix) +
                ", canvasRotation=" + canvasRotation +
                ", isFadeIn=" + isFadeIn +
                ", isFadeOut=" + isFadeOut +
                ", cropInfo=" + cropInfo +
                ", backgroundInfo=" + backgroundInfo +
                ", staticFilterInfo=" + staticFilterInfo +
                ", effectFilterInfo=" + effectFilterInfo +
                ", videoInfo=" + videoInfo +
                '}';
    }

    /**
     * Lazily creates and keeps an empty CropInfo, so callers never get null; the other embedded
     * getters below follow the same pattern.
     */
    public CropInfo getCropInfo() {
        if (this.cropInfo == null)
            this.cropInfo = new CropInfo();
        return cropInfo;
    }

    public BackgroundInfo getBackgroundInfo() {
        if (this.backgroundInfo == null)
            this.backgroundInfo = new BackgroundInfo();
        return backgroundInfo;
    }

    public StaticFilterInfo getStaticFilterInfo() {
        if (this.staticFilterInfo == null)
            this.staticFilterInfo = new StaticFilterInfo();
        return staticFilterInfo;
    }

    public JsonInfo getEffectFilterInfo() {
        if (this.effectFilterInfo == null)
            this.effectFilterInfo = new JsonInfo();
        return effectFilterInfo;
    }

    public PlaybackInfo getTransitionInfo() {
        if (this.transitionInfo == null)
            this.transitionInfo = new PlaybackInfo();
        return transitionInfo;
    }

    /**
     * The order matters. Timeline values are computed with the old speed and cut to whole
     * milliseconds by the /10000*10000 step. Only after setSpeedRate are they turned back into
     * source units with the new speed, so each time keeps its timeline position. Example: end
     * 30,000,000 at speed 1.0 gives a timeline value of 30,000,000, and at new speed 2.0 the
     * stored end becomes 15,000,000.
     */
    public void changeSpeedRate(float new_speedRate) {
        float new_speedRate1 = Float.parseFloat(this.speedFormat.format(new_speedRate));
        long tempTrimStart = this.toTimelineUnits(this.trimStart) / 10000 * 10000;
        long tempTrimEnd = this.toTimelineUnits(this.trimEnd) / 10000 * 10000;
        long tempStartTime = this.getScaledStartTime() * 10000;
        long tempEndTime = this.getScaledEndTime() * 10000;
        this.setSpeedRate(new_speedRate1);
        this.trimStart = toSourceUnits(tempTrimStart);
        this.trimEnd = toSourceUnits(tempTrimEnd);
        this.startTime = toSourceUnits(tempStartTime);
        this.endTime = toSourceUnits(tempEndTime);
    }

    /**
     * The crop ratio is used only when a crop exists and its ratio is positive; otherwise the
     * video ratio is used. The field is read directly, so no CropInfo is created.
     */
    public float getDisplayRatio() {
        return this.cropInfo != null && this.cropInfo.cropRatio > 0.0f ? this.cropInfo.cropRatio : this.videoRatio;
    }
}
