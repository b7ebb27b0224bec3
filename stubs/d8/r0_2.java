// Stand-in for Play Core's "has an extraction work to do" check (an R8 lambda). The app installs no asset packs, so it never has.
package d8;

import android.os.Bundle;

/**
 * Checks whether the session bundle starts an extraction; with no asset packs it never does.
 */
public class r0_2 {
    public final z0_2 manager;
    public final Bundle bundle;

    public r0_2(z0_2 manager, Bundle bundle) {
        this.manager = manager;
        this.bundle = bundle;
    }

    public Object a() {
        return Boolean.FALSE;
    }
}
