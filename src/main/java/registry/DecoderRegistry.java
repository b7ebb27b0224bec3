/*
 * Keeps a list of entries, each pairing a data class with the ResourceDecoder that handles it.
 */
package registry;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;

public final class DecoderRegistry {
    public final ArrayList entries = new ArrayList();

    public static final class DecoderEntry<T> {
        public final Class<T> dataClass;
        public final ResourceDecoder<T, ?> decoder;

        public DecoderEntry(@NonNull Class<T> dataClass, @NonNull ResourceDecoder<T, ?> decoder) {
            this.dataClass = dataClass;
            this.decoder = decoder;
        }
    }
}
