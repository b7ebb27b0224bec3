package app.callbacks;

/**
 * Told when a transform has been applied to the preview.
 */
public interface ApplyListener {
    void onApply();
}
