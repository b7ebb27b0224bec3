package app.callbacks;

/**
 * Applies a pending edit to the preview.
 */
public interface ApplyCallback {
    void apply();
}
