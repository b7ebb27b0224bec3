/*
 * Root object of the song-list JSON. Gson fills the asset base URL, three path strings and the
 * list of albums, and the class exposes them only through getters. There are no setters or
 * constructor logic, so any key missing from the JSON leaves its field null.
 */
package com.galdafen.welvatix.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SongListRootModel {

    @SerializedName("asset_base_url")
    private String assetBaseUrl;

    @SerializedName("albumPath")
    private String albumPath;

    @SerializedName("songThumbPath")
    private String songThumbPath;

    @SerializedName("songPath")
    private String songPath;

    /**
     * Each element is an Albums carrying its own songs.
     */
    @SerializedName("albums")
    private ArrayList<Albums> albums;


    @Override
    public String toString() {
        return "SongListRootModel{" +
                "asset_base_url='" + assetBaseUrl + '\'' +
                ", albumPath='" + albumPath + '\'' +
                ", songThumbPath='" + songThumbPath + '\'' +
                ", songPath='" + songPath + '\'' +
                ", albums=" + albums +
                '}';
    }

    public String getAlbumPath() {
        return albumPath;
    }

    public ArrayList<Albums> getAlbums() {
        return albums;
    }

    public String getAssetBaseUrl() {
        return assetBaseUrl;
    }

    public String getSongPath() {
        return songPath;
    }

    public String getSongThumbPath() {
        return songThumbPath;
    }
}
