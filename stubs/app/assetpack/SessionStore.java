package app.assetpack;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for Play Core's asset-pack session store: the sessions by id and the pack storage.
 * The app installs no asset packs, so it starts empty.
 */
public class SessionStore {
    public final AssetPackStorage storage;
    public final Map<Integer, SessionRecord> sessions = new HashMap<>();

    public SessionStore(AssetPackStorage storage) {
        this.storage = storage;
    }

    /** The session with that id; fails with SessionException when there is none. */
    public SessionRecord getSession(int sessionId) {
        SessionRecord record = sessions.get(sessionId);
        if (record == null) {
            throw new SessionException("Could not find session " + sessionId, sessionId);
        }
        return record;
    }
}
