package b9;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Stands in for Crashlytics' report JSON transform (firebase-crashlytics internals, R8 names):
 * its shared instance a and the parser interface a_2 that reads one object.
 */
public final class d_2 {
    public static final d_2 a = new d_2();

    /** Reads one object of a report from the reader. */
    public interface a_2<T> {
        T a(JsonReader reader) throws IOException;
    }
}
