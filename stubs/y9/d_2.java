// Stand-in for Firebase Installations' PersistedInstallationEntry (R8-renamed): the stored installation id and its status.
package y9;

/**
 * A stored installation: its id and registration status.
 */
public abstract class d_2 {
    public abstract String id();

    public abstract int status();

    /** Whether no id was generated yet. */
    public boolean i() {
        return status() == 2 || status() == 1;
    }
}
