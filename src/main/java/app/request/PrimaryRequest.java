/*
 * AbstractRequest subclass that passes its two strings and the marker to the parent together with
 * the fixed value 2.
 */
package app.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PrimaryRequest extends AbstractRequest {
    public PrimaryRequest(String str, String str2, DefaultConstructorMarker kotlinUtils) {
        super(str, str2, kotlinUtils, 2);
    }
}
