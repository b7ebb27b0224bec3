package app.assetpack;

/**
 * Stands in for one asset-pack extraction session of Play Core's asset delivery: its pack state
 * and app version code.
 */
public class SessionRecord {
    public final PackState packState;
    public final int versionCode;

    public SessionRecord(PackState packState, int versionCode) {
        this.packState = packState;
        this.versionCode = versionCode;
    }
}
