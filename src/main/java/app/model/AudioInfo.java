package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.editor.model.MediaType;

/**
 * Stored by Room in table "AudioInfo" and also passed through Parcels; databaseId is generated on
 * insert.
 * Some fields are named apart from their columns (see each ColumnInfo): createdTime holds the
 * owning draft's id and volumeLevel the strip's top on the audio timeline.
 */
@Entity(tableName = "AudioInfo")
public final class AudioInfo implements Cloneable, Parcelable {
    /**
     * Id of this audio info
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "audioInfoId")
    public long databaseId;

    /**
     * Id of this segment's clip in the audio player
     */
    @ColumnInfo(name = "trackId")
    public int trackId;

    /**
     * Time this audio segment was created
     */
    @ColumnInfo(name = "draftCreatorId")
    public long createdTime;

    /**
     * Uri of this audio segment
     */
    @ColumnInfo(name = "fileUri")
    public final Uri uri;

    /**
     * Name of this audio segment
     */
    @ColumnInfo(name = "fileName")
    public final String name;

    /**
     * Source of this audio segment
     */
    @ColumnInfo(name = "audioType")
    public final MediaType source;

    /**
     * Total duration of this media clip
     */
    @ColumnInfo(name = "originalDuration")
    public final long duration;

    /**
     * Start position of this clip inside this media clip
     */
    @ColumnInfo(name = "trimStartTime")
    public long startPosition;

    /**
     * End position of this clip inside this media clip
     */
    @ColumnInfo(name = "trimEndTime")
    public long endPosition;

    /**
     * Time this audio segment was modified
     */
    @ColumnInfo(name = "activationTime")
    public long modifiedTime;

    /**
     * Length of the fade in and the fade out, in milliseconds
     */
    @ColumnInfo(name = "fadeInOutTime")
    public long fadeInOutTime = 1000 * 3L;

    /**
     * Volume of this segment
     */
    @ColumnInfo(name = "volume")
    public float volume = 1.0f;

    /**
     * Fade the audio in
     */
    @ColumnInfo(name = "isAudioFadeIn")
    public boolean fadeIn = false;

    /**
     * Fade the audio out
     */
    @ColumnInfo(name = "isAudioFadeOut")
    public boolean fadeOut = false;

    /**
     * Loop the audio
     */
    @ColumnInfo(name = "isLoopEnabled")
    public boolean loopEnabled = false;

    /**
     * Volume level of this segment
     */
    @ColumnInfo(name = "audioStripY")
    public int volumeLevel = -100;

    /**
     * A new clip spans the whole media, with start at 0 and end equal to duration.
     */
    public AudioInfo(final Uri uri, final String name, final long duration, final MediaType source) {
        this.uri = uri;
        this.name = name;
        this.duration = duration;
        this.source = source;
        this.startPosition = 0;
        this.endPosition = duration;
    }

    /**
     * Clamps into [0, duration]; with duration 5000, -20 becomes 0 and 7000 becomes 5000. The
     * value is not compared with endPosition.
     */
    public void setStartPosition(final long pos) {
        this.startPosition = Math.max(0, Math.min(pos, this.duration));
    }

    /**
     * Same clamp as the start; neither setter checks the other position, so end may lie before
     * start.
     */
    public void setEndPosition(final long pos) {
        this.endPosition = Math.max(0, Math.min(pos, this.duration));
    }

    /**
     * The copy shares the uri and source references with the original.
     */
    @NonNull
    public AudioInfo copy() throws CloneNotSupportedException {
        return (AudioInfo) super.clone();
    }

    @NonNull
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AudioInfo> CREATOR = new Creator<AudioInfo>() {
        @Override
        public AudioInfo createFromParcel(Parcel in) {
            return new AudioInfo(in);
        }

        @Override
        public AudioInfo[] newArray(int size) {
            return new AudioInfo[size];
        }
    };

    /**
     * The write order must match the Parcel constructor exactly, so a new field needs the same
     * position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(databaseId);
        dest.writeInt(trackId);
        dest.writeLong(createdTime);
        dest.writeValue(uri);
        dest.writeString(name);
        dest.writeValue(source);
        dest.writeLong(duration);
        dest.writeLong(startPosition);
        dest.writeLong(endPosition);
        dest.writeLong(modifiedTime);
        dest.writeLong(fadeInOutTime);
        dest.writeFloat(volume);
        // Each boolean travels as one byte, 1 for true, and is read back as "not zero".
        dest.writeByte((byte) (fadeIn ? 1 : 0));
        dest.writeByte((byte) (fadeOut ? 1 : 0));
        dest.writeByte((byte) (loopEnabled ? 1 : 0));
        dest.writeInt(volumeLevel);
    }

    /**
     * Reads fields in the order writeToParcel writes them; the final fields are set only here and
     * in the other constructor.
     */
    public AudioInfo(Parcel source) {
        this.databaseId = source.readLong();
        this.trackId = source.readInt();
        this.createdTime = source.readLong();
        // readValue needs the class loader to rebuild Uri and MediaType objects.
        this.uri = (Uri) source.readValue(Uri.class.getClassLoader());
        this.name = source.readString();
        this.source = (MediaType) source.readValue(MediaType.class.getClassLoader());
        this.duration = source.readLong();
        this.startPosition = source.readLong();
        this.endPosition = source.readLong();
        this.modifiedTime = source.readLong();
        this.fadeInOutTime = source.readLong();
        this.volume = source.readFloat();
        this.fadeIn = source.readByte() != 0;
        this.fadeOut = source.readByte() != 0;
        this.loopEnabled = source.readByte() != 0;
        this.volumeLevel = source.readInt();
    }
}
