package app.storage;

import java.io.File;

/**
 * Stands in for Crashlytics' file store (firebase-crashlytics internals): the folder that holds
 * its marker files.
 */
public class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
    }

    /** The folder, made when it is missing. */
    public File getDirectory() {
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }
}
