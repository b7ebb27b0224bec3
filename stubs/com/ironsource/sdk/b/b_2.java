// Stands in for the ironSource SDK's internal ad WebView holder (R8 name com.ironsource.sdk.b.b_2).
package com.ironsource.sdk.b;

import android.webkit.WebView;

/**
 * Holds the WebView an ad unit is drawn in, and the log tag it writes under.
 */
public final class b_2 {
    public WebView c;
    public String e;
}
