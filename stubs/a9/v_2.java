package a9;

import java.nio.charset.Charset;

/**
 * Stands in for Crashlytics' report model base (firebase-crashlytics internals, R8 names): a is
 * the charset that report strings use.
 */
public final class v_2 {
    public static final Charset a = Charset.forName("UTF-8");
}
