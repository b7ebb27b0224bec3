/*
 * Plays a short 40 ms vibration. On API 26 and above it uses VibrationEffect with amplitude 10;
 * below that it uses the older call that takes only a duration.
 */
package app.filter2;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public final class HapticUtils {

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(40, 10));
        } else {
            vibrator.vibrate(40);
        }
    }
}
