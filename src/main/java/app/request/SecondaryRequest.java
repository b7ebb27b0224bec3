/*
 * AbstractRequest subclass that passes its two strings and the marker to the parent together with
 * the fixed value 3.
 */
package app.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SecondaryRequest extends AbstractRequest {
    public SecondaryRequest(String str, String str2, DefaultConstructorMarker kotlinUtils) {
        super(str, str2, kotlinUtils, 3);
    }
}
