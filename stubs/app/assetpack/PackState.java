package app.assetpack;

/**
 * Stands in for the state of an asset-pack session in Play Core's asset delivery (not served
 * here): its status, pack name and pack version.
 */
public class PackState {
    public int status;
    public String packName;
    public long packVersion;
}
