/*
 * Kinds of media item: video, music, recording, downloaded music.
 */
package app.editor.model;

public enum MediaType {
    VIDEO,
    MUSIC,
    RECORDING,
    DOWNLOADED_MUSIC,
}
