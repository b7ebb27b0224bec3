/*
 * Describes one song from the song-list JSON. Gson fills it through the SerializedName keys, and
 * it adds three runtime flags for playing, downloading and selection that callers set. Only the
 * seven JSON-mapped values go through the parcel, written and read in the same order: id, name,
 * description, thumb, file, then both sizes.
 */
package com.galdafen.welvatix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Songs implements Parcelable {

    public static final Creator<Songs> CREATOR = new Creator<Songs>() {
        @Override
        public Songs createFromParcel(Parcel in) {
            return new Songs(in);
        }

        @Override
        public Songs[] newArray(int size) {
            return new Songs[size];
        }
    };

    @SerializedName("_id")
    private String songId;

    @SerializedName("name")
    private String songName;

    @SerializedName("description")
    private String songDescription;

    @SerializedName("thumb")
    private String songThumb;

    @SerializedName("file")
    private String songFile;

    /**
     * Comes from the fileSize key; it stays 0 if the key is absent.
     */
    @SerializedName("fileSize")
    private long fullFileSize;

    @SerializedName("shortFileSize")
    private long shortFileSize;

    /**
     * Runtime state for list rows, kept out of writeToParcel, so a copy rebuilt from a Parcel
     * starts with all three flags false.
     */
    private boolean isPlaying = false;

    private boolean isDownloading = false;

    private boolean isSelected = false;

    /**
     * Reads in exactly the order writeToParcel writes; changing one side alone would shift every
     * later value into the wrong field.
     */
    public Songs(Parcel in) {
        songId = in.readString();
        songName = in.readString();
        songDescription = in.readString();
        songThumb = in.readString();
        songFile = in.readString();
        fullFileSize = in.readLong();
        shortFileSize = in.readLong();
    }

    /**
     * Leaves out the two sizes and the three flags.
     */
    @Override
    public String toString() {
        return "Songs{" +
                "song_id='" + songId + '\'' +
                ", song_name='" + songName + '\'' +
                ", song_description='" + songDescription + '\'' +
                ", song_thumb='" + songThumb + '\'' +
                ", song_file='" + songFile + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(songId);
        dest.writeString(songName);
        dest.writeString(songDescription);
        dest.writeString(songThumb);
        dest.writeString(songFile);
        dest.writeLong(fullFileSize);
        dest.writeLong(shortFileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getFullFileSize() {
        return fullFileSize;
    }

    public long getShortFileSize() {
        return shortFileSize;
    }

    public String getSongDescription() {
        return songDescription;
    }

    public String getSongFile() {
        return songFile;
    }

    public String getSongId() {
        return songId;
    }

    public String getSongName() {
        return songName;
    }

    public String getSongThumb() {
        return songThumb;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
