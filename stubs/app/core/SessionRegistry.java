package app.core;

import android.os.Bundle;

import java.util.HashMap;

/**
 * Stands in for Play Core's extractor session registry: the sessions by id. The app installs no
 * asset packs, so it starts empty.
 */
public class SessionRegistry {
    public final HashMap<Integer, SessionEntry> sessions = new HashMap<>();

    /**
     * The suffix of the per-pack keys of a session bundle: the name of its first pack, or "" when
     * the bundle names none.
     */
    public static String keySuffix(Bundle bundle) {
        java.util.ArrayList<String> packNames = bundle.getStringArrayList("pack_names");
        if (packNames == null || packNames.isEmpty()) {
            return "";
        }
        return packNames.get(0);
    }
}
