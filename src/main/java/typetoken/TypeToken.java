package typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Represents a generic type {@code T}.
 */
public class TypeToken<T> {
    public final Type type;

    /**
     * Constructs a new instance based on a type determined from the super class's generic type parameter.
     *
     * @throws RuntimeException if the super class is not parameterized
     */
    public TypeToken() {
        Type superClassType = getClass().getGenericSuperclass();
        if (superClassType instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClassType;
        type = $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        rawType = (Class<? super T>) $Gson$Types.getRawType(type);
        // The hash is computed once from the canonical type, so equal tokens always share it.
        cachedHash = type.hashCode();
    }

    public final Class<? super T> rawType;
    public final int cachedHash;

    /**
     * Equality depends only on the canonical type, not on which constructor built the token.
     */
    @Override public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    /**
     * Constructs a new instance for {@code type}.
     */
    public TypeToken(Type type) {
        // A null type is rejected with NullPointerException before canonicalizing.
        this.type = $Gson$Types.canonicalize(Objects.requireNonNull(type));
        this.rawType = (Class<? super T>) $Gson$Types.getRawType(this.type);
        this.cachedHash = this.type.hashCode();
    }

    @Override public final int hashCode() {
        return cachedHash;
    }

    @Override public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
