/*
 * Holds one album from the song-list JSON. Gson fills it through the SerializedName keys, and it
 * is Parcelable so it can pass between Android components. The parcel carries a presence byte,
 * then the song list, then the name, and the Parcel constructor reads them in that same order.
 */
package com.galdafen.welvatix.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Albums implements Parcelable {

    /**
     * Android rebuilds instances through this CREATOR, which hands off to the Parcel constructor.
     */
    public static final Creator<Albums> CREATOR = new Creator<Albums>() {
        @Override
        public Albums createFromParcel(Parcel in) {
            return new Albums(in);
        }

        @Override
        public Albums[] newArray(int size) {
            return new Albums[size];
        }
    };

    @SerializedName("_id")
    private String albumId;

    @SerializedName("name")
    private String albumName;

    @SerializedName("description")
    private String albumDescription;

    @SerializedName("thumb")
    private String albumThumb;

    @SerializedName("songs")
    private ArrayList<Songs> albumSongs;

    /**
     * No-argument constructor for Gson, which then sets the fields directly.
     */
    public Albums() {
    }

    /**
     * Only the songs and the name are restored; id, description and thumb stay null after a parcel
     * round trip.
     */
    public Albums(Parcel in) {
        // 0x01 means a list follows; any other byte gives a null list, matching writeToParcel.
        if (in.readByte() == 0x01) {
            albumSongs = new ArrayList<>();
            in.readList(albumSongs, Songs.class.getClassLoader());
        } else {
            albumSongs = null;
        }
        albumName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Albums{" +
                "album_id='" + albumId + '\'' +
                ", album_name='" + albumName + '\'' +
                ", album_description='" + albumDescription + '\'' +
                ", album_thumb='" + albumThumb + '\'' +
                ", album_songs=" + albumSongs +
                '}';
    }

    public void writeToParcel(Parcel dest, int flags) {
        if (albumSongs == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(albumSongs);
        }
        dest.writeString(albumName);
    }


    public String getAlbumDescription() {
        return albumDescription;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getAlbumName() {
        return albumName;
    }

    public ArrayList<Songs> getAlbumSongs() {
        return albumSongs;
    }

    public String getAlbumThumb() {
        return albumThumb;
    }
}
