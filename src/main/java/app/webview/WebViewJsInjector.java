/*
 * A Runnable that calls evaluateJavascript with the stored script on the holder's c, passing no
 * result callback. Any Throwable is caught and logged as an error under the holder's e tag,
 * together with the ad unit id and the device API level.
 */
package app.webview;

import android.os.Build;
import android.util.Log;

import com.ironsource.sdk.b.b_2;

public final class WebViewJsInjector implements Runnable {
    public String adUnitId;
    public b_2 webViewHolder;
    public String script;

    public WebViewJsInjector(b_2 webViewHolder, String script, String adUnitId) {
        this.webViewHolder = webViewHolder;
        this.script = script;
        this.adUnitId = adUnitId;
    }

    @Override
    public final void run() {
        try {
            this.webViewHolder.c.evaluateJavascript(this.script, null);
        } catch (Throwable th) {
            String tag = this.webViewHolder.e;
            StringBuilder sb = new StringBuilder();
            sb.append("injectJavaScriptIntoWebView | Error while trying inject JS into external adUnit: ");
            sb.append(this.adUnitId);
            sb.append("Android API level: ");
            sb.append(Build.VERSION.SDK_INT);
            Log.e(tag, sb.toString());
        }
    }
}
