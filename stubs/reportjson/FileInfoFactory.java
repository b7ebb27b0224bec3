package reportjson;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the JSON reading helpers of Crashlytics' report transform
 * (firebase-crashlytics internals, not served here).
 */
public final class FileInfoFactory {

    /** Reads one object from the reader. */
    public interface FileInfoListener {
        Object readJson(JsonReader reader) throws IOException;
    }

    /**
     * Reads a JSON array, each element through the listener, into a list.
     */
    public static List<Object> readFrames(JsonReader reader, FileInfoListener listener) throws IOException {
        List<Object> list = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            list.add(listener.readJson(reader));
        }
        reader.endArray();
        return list;
    }
}
