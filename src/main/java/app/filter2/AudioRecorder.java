/*
 * Holds the pieces of one audio recording: a MediaRecorder, an OutputStorage taken from
 * OutputStorage.Holder.instance, and an output file and path that start null. The constructor's
 * null checks always pass on a fresh object, so every instance gets its own new MediaRecorder.
 */
package app.filter2;

import android.media.MediaRecorder;

import java.io.File;

import recording.OutputStorage;

public final class AudioRecorder {
    public File outputFile;
    public String filePath;
    public OutputStorage storage;
    public MediaRecorder recorder;

    public AudioRecorder() {
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
        }
        if (this.storage == null) {
            this.storage = OutputStorage.Holder.instance;
        }
    }
}
