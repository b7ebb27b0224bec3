// Stand-in for the private parts of ExoPlayer's DefaultExtractorsFactory: its default extractor order and ExtensionLoader.ConstructorSupplier.
package extractor;

import com.google.android.exoplayer2.extractor.Extractor;

import java.lang.reflect.Constructor;

/**
 * Holds the default extractor order and the interface that supplies an extension extractor's
 * constructor.
 */
public final class ExtractorProvider {
    /** The file types tried by default; callers only read it. */
    public static final int[] defaultTypes = new int[0];

    /**
     * Holds the supplier interface.
     */
    public static final class ExtractorBuilder {

        /**
         * Supplies the constructor of an extractor class that is looked up at run time.
         */
        public interface ExtractorHolder {
            Constructor<? extends Extractor> getExtractorConstructor() throws ClassNotFoundException, NoSuchMethodException;
        }
    }
}
