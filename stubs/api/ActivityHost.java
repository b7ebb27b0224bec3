// Stand-in for play-services-base's lifecycle fragment (an R8-renamed library internal): what starts a resolution activity.
package api;

import android.content.Intent;

/**
 * Starts an activity for its result.
 */
public interface ActivityHost {
    void startActivityForResult(Intent intent, int requestCode);
}
