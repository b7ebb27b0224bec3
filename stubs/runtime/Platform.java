// Stand-in for an R8-renamed library holder of the platform's API level.
package runtime;

import android.os.Build;

/**
 * The Android API level that the code runs on.
 */
public final class Platform {
    public static final int level = Build.VERSION.SDK_INT;

    private Platform() {
    }
}
