package app.callbacks;

/**
 * The preview side of the editor that the edit panels drive.
 */
public interface EditorHost {
    /** Called when the state of the preview has changed and the panels should follow it. */
    void onStateChanged();
}
