// Stand-in for a FirebaseInstallations R8 lambda: the follow-up run after the id is read (registration, here nothing).
package x9;

/**
 * Runs after the installation id is read; no registration happens here.
 */
public final class a_2 implements Runnable {
    public final b_2 installations;

    public a_2(b_2 installations) {
        this.installations = installations;
    }

    @Override
    public void run() {
    }
}
