package app.util;

/**
 * Stands where the app would turn its hidden shader text back into source. The text is handed on
 * unchanged: this project decodes none of it.
 */
public final class TextDecoder {

    private TextDecoder() {
    }

    /** Returns the text as given. */
    public static String decode(String text) {
        return text;
    }
}
