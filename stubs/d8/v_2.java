// Stand-in for Play Core's asset-pack storage (R8-renamed): the pack folders on disk. The app installs no asset packs.
package d8;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The folders of the installed asset packs, each holding one folder per version.
 */
public class v_2 {
    public static final Logger c = new Logger();

    public final File root;
    /** The app version that current pack folders belong to. */
    public final Version b;

    public v_2(File root, Version appVersion) {
        this.root = root;
        this.b = appVersion;
    }

    /** The pack folders. */
    public List<File> h() {
        ArrayList<File> packs = new ArrayList<>();
        File[] files = root.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    packs.add(file);
                }
            }
        }
        return packs;
    }

    /** Deletes the folders of a pack or version that no longer belong to a complete download. */
    public static void i(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory() && new File(file, "stale.tmp").exists()) {
                deleteTree(file);
            }
        }
    }

    /** The newest version number among the folder's version folders, or -1 when it has none. */
    public static long d(File packFolder, boolean unused) {
        long newest = -1L;
        File[] files = packFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                try {
                    newest = Math.max(newest, Long.parseLong(file.getName()));
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return newest;
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }

    /** The version that current pack folders belong to. */
    public interface Version {
        long a();
    }

    /** The storage's log. */
    public static final class Logger {
        public void b(String message) {
            Log.e("AssetPackStorage", message);
        }
    }
}
