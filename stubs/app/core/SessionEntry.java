package app.core;

import app.assetpack.PackState;

/**
 * Stands in for one entry of Play Core's extractor session registry: the session's state.
 */
public class SessionEntry {
    public final PackState state;

    public SessionEntry(PackState state) {
        this.state = state;
    }
}
