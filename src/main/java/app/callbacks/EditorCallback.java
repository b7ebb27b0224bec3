package app.callbacks;

/**
 * Lets the editor flow show progress text in its dialog.
 */
public interface EditorCallback {
    void setDialogMessage(String message);
}
