package reportjson;

import android.util.JsonReader;
import android.util.JsonToken;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stands in for Crashlytics' stack-frame parser (firebase-crashlytics internals): reads one frame
 * object into a map of its plain fields; nested values are skipped.
 */
public final class FrameInfoReader implements FileInfoFactory.FileInfoListener {
    public static final FrameInfoReader INSTANCE = new FrameInfoReader();

    @Override
    public Object readJson(JsonReader reader) throws IOException {
        Map<String, Object> frame = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            JsonToken token = reader.peek();
            if (token == JsonToken.NUMBER) {
                frame.put(name, reader.nextLong());
            } else if (token == JsonToken.STRING) {
                frame.put(name, reader.nextString());
            } else {
                reader.skipValue();
            }
        }
        reader.endObject();
        return frame;
    }
}
