package recording;

/**
 * The one storage holder that the voice-over recorder (AudioRecorder) takes through
 * Holder.instance. The recorder only keeps the reference, so it declares no other members.
 */
public final class OutputStorage {

    /**
     * Lazy holder of the single instance.
     */
    public static final class Holder {
        public static final OutputStorage instance = new OutputStorage();
    }
}
