/* Stands in for ExoPlayer's VideoFrameReleaseHelper under its R8 name: its vsync fields and its
 * display helper's listener are not public in ExoPlayer 2.19.1. */
package g7;

import android.view.Display;

/** The frame release helper's vsync period (k) and vsync offset (l), in nanoseconds. */
public final class l_2 {
    public long k;
    public long l;

    /** The display helper. */
    public interface b_2 {

        /** Told when the default display changes, with the display or null. */
        interface a_2 {
            void i(Display display);
        }
    }
}
