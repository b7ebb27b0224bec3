package app.data.music;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * Entity class representing imported music details.
 * <p>
 * This class is used to store the information
 * about imported music files, including paths and durations.
 */
@Entity(tableName = "ImportedMusic")
public final class ImportedMusic implements Parcelable {

    ///////////////////////////////////////////////////////////////////////////
    //                      Constants And Variables
    ///////////////////////////////////////////////////////////////////////////

    /**
     * The unique ID for the music import event.
     */
    @PrimaryKey(autoGenerate = true)
    public long draftId;

    /**
     * The source name of the imported music file.
     */
    public String srcName;

    /**
     * The source path(URI) format of the imported music file.
     */
    public String srcUri;

    /**
     * The source path format of the imported music file.
     */
    public String srcPath;

    /**
     * The duration of the imported music.
     */
    public long durationMs;

    /**
     * The trim start point in milliseconds.
     */
    public long trimStartMs;

    /**
     * The trim end point in milliseconds.
     */
    public long trimEndMs;

    ///////////////////////////////////////////////////////////////////////////
    //                      Initialization Class
    ///////////////////////////////////////////////////////////////////////////

    public ImportedMusic() {

    }

    /**
     * Creates a copy of the ImportedMusic object.
     *
     * @return A copy of this ImportedMusic without its draft id and source name.
     */
    @NonNull
    @Override
    public Object clone() {
        // The copy keeps draftId 0 and srcName null. Inserting it adds a new row, because the
        // insert query turns an id of 0 into NULL and lets SQLite assign one.
        ImportedMusic draft = new ImportedMusic();
        draft.srcPath = this.srcPath;
        draft.srcUri = this.srcUri;
        draft.durationMs = this.durationMs;
        draft.trimStartMs = this.trimStartMs;
        draft.trimEndMs = this.trimEndMs;
        return draft;
    }

    ///////////////////////////////////////////////////////////////////////////
    //                           Parcelable Methods
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Creator that rebuilds {@link ImportedMusic} instances from a {@link Parcel}.
     */
    @Ignore
    public static final Parcelable.Creator<ImportedMusic> CREATOR = new Parcelable.Creator<ImportedMusic>() {
        @Override
        public ImportedMusic createFromParcel(Parcel in) {
            return new ImportedMusic(in);
        }

        @Override
        public ImportedMusic[] newArray(int size) {
            return new ImportedMusic[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout. The Parcel constructor must read the same types in the
        // same order, so a new field goes at the same position in both methods.
        dest.writeLong(draftId);
        dest.writeString(srcName);
        dest.writeString(srcUri);
        dest.writeString(srcPath);
        dest.writeLong(durationMs);
        dest.writeLong(trimStartMs);
        dest.writeLong(trimEndMs);
    }

    /**
     * Mirrors writeToParcel. readString returns null wherever null was written, so srcName, srcUri
     * and srcPath may come back null.
     */
    public ImportedMusic(Parcel in) {
        draftId = in.readLong();
        srcName = in.readString();
        srcUri = in.readString();
        srcPath = in.readString();
        durationMs = in.readLong();
        trimStartMs = in.readLong();
        trimEndMs = in.readLong();
    }
}
