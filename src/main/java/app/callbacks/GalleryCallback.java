package app.callbacks;

/** The screen an extract-audio dialog was opened from, which it closes and answers when done. */
public interface GalleryCallback {
}
