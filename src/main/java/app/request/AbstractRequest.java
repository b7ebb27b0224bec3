package app.request;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The base of the two request kinds: two texts and the kind number (2 primary, 3 secondary).
 */
public abstract class AbstractRequest {
    public final String first;
    public final String second;
    public final int kind;

    public AbstractRequest(String first, String second, DefaultConstructorMarker marker, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }
}
