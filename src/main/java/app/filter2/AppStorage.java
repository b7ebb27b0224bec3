/*
 * Provides a lazily created, process-wide storage singleton. It holds a fixed root folder under
 * the shared Movies directory and two base folders picked by a storage type, and creates a "temp"
 * subfolder under either base on demand. getInstance uses double-checked locking on the volatile
 * instance field.
 */
package app.filter2;

import android.os.Environment;

import java.io.File;

public final class AppStorage
{
    public File internalDir;
    public File externalDir;
    public final File rootDir;

    public static volatile AppStorage instance;

    public AppStorage()
    {
        rootDir = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_MOVIES + File.separator + "AMTV");

        if (instance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    public final static AppStorage getInstance()
    {
        if (instance == null)
        {
            synchronized (AppStorage.class)
            {
                if (instance == null)
                    instance = new AppStorage();
            }
        }

        return instance;
    }

    public final void deleteContents(File dir) {
        // Only direct children are deleted, and File.delete fails on a non-empty subdirectory, so
        // nested content stays.
        if (dir.isDirectory()) {
            String[] children = dir.list();

            for(int i = 0; i < children.length; ++i) {
                try {
                    (new File(dir, children[i])).delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public final File getTempDir(int storageType) {
        // Type 0 picks internalDir and any other value, such as 1, picks externalDir.
        File baseDir = storageType == 0 ? internalDir : externalDir;

        File dir = new File(baseDir + File.separator + "temp");
        if (!dir.exists()) 
            dir.mkdirs();

        return dir;
    }
}
