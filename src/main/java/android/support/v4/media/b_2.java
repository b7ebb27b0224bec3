package android.support.v4.media;

/**
 * Helpers that R8 pulled out of the app's code: the name of a background type, a concatenation,
 * and a throw for a branch that must never run.
 */
public final class b_2 {

    private b_2() {
    }

    /** Name of a BackgroundInfo type, 1 to 6. */
    public static String backgroundTypeName(int type) {
        switch (type) {
            case 1:
                return "NONE";
            case 2:
                return "CONSTANT";
            case 3:
                return "GRADIENT";
            case 4:
                return "FILE";
            case 5:
                return "INTERNAL";
            case 6:
                return "BLUR";
            default:
                return "null";
        }
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Always throws: the caller has reached a branch that its object cannot take. */
    public static void throwUnexpected(Object value) {
        throw new IllegalStateException("Unexpected value: " + value);
    }
}
