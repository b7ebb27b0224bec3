package converter;

import buffers.BufferOutputStream;
import buffers.DataBuffer;
import conversion.BodyConverter;
import gson.Gson;
import gson.TypeAdapter;
import stream.JsonWriter;

import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import http.ByteRequestBody;
import http.ContentType;

public final class JsonRequestBodyConverter<T> implements BodyConverter {
    public static final ContentType JSON_MEDIA_TYPE = ContentType.parse("application/json; charset=UTF-8");
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override public final Object convert(Object value) {
        DataBuffer buffer = new DataBuffer();
        // The writer encodes as UTF-8, which matches the charset declared in JSON_MEDIA_TYPE.
        OutputStreamWriter writer = new OutputStreamWriter(new BufferOutputStream(buffer), UTF8);
        JsonWriter jsonWriter = gson.newJsonWriter(writer);
        adapter.write(jsonWriter, (T) value);
        // Closing the JsonWriter flushes buffered characters into the buffer, so it must come
        // before the bytes are read.
        jsonWriter.close();
        return new ByteRequestBody(JSON_MEDIA_TYPE, buffer.readByteSequence());
    }
}
