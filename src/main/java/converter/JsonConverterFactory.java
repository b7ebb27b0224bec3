package converter;

import conversion.BodyConverter;
import gson.Gson;
import gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.model.SessionStatusChecker;
import typetoken.TypeToken;

public final class JsonConverterFactory extends BodyConverter.Factory {
    public final Gson gson;

    public JsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public final BodyConverter requestBodyConverter(Type type) {
        // The adapter is looked up from Gson for the declared body type.
        TypeAdapter<Object> adapter = gson.getAdapter(new TypeToken<>(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    /**
     * The annotations are not used. Responses go to SessionStatusChecker with the same Gson and
     * adapter as requests.
     */
    @Override
    public final BodyConverter responseBodyConverter(Type type, Annotation[] annotations) {
        TypeAdapter<Object> adapter = gson.getAdapter(new TypeToken<>(type));
        return new SessionStatusChecker(gson, adapter, 8);
    }
}
