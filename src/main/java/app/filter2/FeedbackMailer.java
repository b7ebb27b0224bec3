/*
 * Opens an email app to send feedback. sendFeedback puts the device model, SDK level, app version
 * name, display language and package name into the body. It addresses the message to the
 * R.string.email resource and starts an ACTION_SENDTO mailto intent. A static timestamp drops
 * repeat launches within one second, and a toast appears when no activity can handle the intent.
 */
package app.filter2;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.widget.Toast;

import com.dorsavia.droid.bclcoverage.R;

import java.util.Locale;

public final class FeedbackMailer {

    public static long lastFeedbackTime = 0;

    public static void sendFeedback(Context context) {
        String brand = Build.MODEL; // device model
        int androidVersion = Build.VERSION.SDK_INT; //os version

        // This fallback is kept only when the package manager cannot find this package; otherwise
        // the installed versionName replaces it.
        String appVersion = "232";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        String appLanguage = Locale.getDefault().getDisplayLanguage();//default language
        String packageName = context.getApplicationContext().getPackageName();
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);

        String[] recipients = new String[]{context.getResources().getString(R.string.email)};
        sendIntent.setData(Uri.parse("mailto:")); // only email apps should handle this

        sendIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback about Add Music to Video");
        // The body holds one field per line in a fixed order: model, SDK number, app version,
        // language, package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, brand + "\n" + androidVersion + "\n" + appVersion + "\n" + appLanguage + "\n" + packageName);

        // A short message tells the user when no app handles mailto.
        if (sendIntent.resolveActivity(context.getPackageManager()) != null) {
            // The throttle is checked only after the intent resolves, so a device without a mail
            // app always gets the toast. A second call within 1000 ms returns silently and does
            // not move the timestamp.
            if (SystemClock.elapsedRealtime() - lastFeedbackTime < 1000) {
                return;
            }
            lastFeedbackTime = SystemClock.elapsedRealtime();
            context.startActivity(sendIntent);
        } else {
            Toast.makeText(context, "Could not send feedback", Toast.LENGTH_SHORT).show();
        }
    }

}
