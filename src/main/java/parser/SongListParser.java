package parser;

import com.galdafen.welvatix.models.SongListRootModel;
import com.google.gson.Gson;

/**
 * Reads the cached song list JSON (as MusicLoader stores it) back into a SongListRootModel. A
 * null or empty text gives an empty list rather than null.
 */
public final class SongListParser {

    public final Object parse(String json) {
        SongListRootModel root = null;
        if (json != null && !json.trim().isEmpty()) {
            root = new Gson().fromJson(json, SongListRootModel.class);
        }
        return root != null ? root : new Gson().fromJson("{\"albums\":[]}", SongListRootModel.class);
    }
}
