/*
 * Common contract for ad formats: load an ad, show it with a view and a callback, and report
 * whether one is ready.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import app.callback.AdCallback;

public interface AdProvider {

    void show(Context context, View view, AdCallback adCallback);

    void load(Context context, View view, AdCallback adCallback);

    boolean isReady();
}
