package android.support.v4.media;

import android.util.Log;

import com.galdafen.addmusictovideo.R;

/**
 * Helpers that R8 pulled out of the app's code: the icon and title of a rotate option (1 left, 2
 * right, as ArrayUtils numbers them), a linear step, a log line and a concatenation. The class
 * also serves as the marker type of two constructors, which always receive null.
 */
public final class a_2 {

    private a_2() {
    }

    /** Icon of the rotate option. */
    public static int rotateIconRes(int option) {
        return R.drawable.ic_edit_rotate;
    }

    /** Title of the rotate option. */
    public static String rotateLabel(int option) {
        return option == 1 ? "Left" : "Right";
    }

    /** (to - from) * fraction + offset: for example interpolate(4, 1, 0.5, 1) is 2.5. */
    public static float interpolate(float to, float from, float fraction, float offset) {
        return (to - from) * fraction + offset;
    }

    /** Logs message followed by value as a warning under tag. */
    public static void logWarning(String message, int value, String tag) {
        Log.w(tag, message + value);
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
