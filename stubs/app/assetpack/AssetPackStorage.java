package app.assetpack;

import java.io.File;

/**
 * Stands in for Play Core's asset-pack storage: one folder per pack, version code and pack
 * version under a root folder.
 */
public class AssetPackStorage {
    public final File root;

    public AssetPackStorage(File root) {
        this.root = root;
    }

    public File getPackDirectory(String packName, int versionCode, long packVersion) {
        return new File(new File(new File(root, packName), String.valueOf(versionCode)), String.valueOf(packVersion));
    }

    /** Deletes the files of the session that extracted this pack version. */
    public void removeSessionFiles(String packName, int versionCode, long packVersion) {
        File sessionDirectory = new File(getPackDirectory(packName, versionCode, packVersion), "_tmp");
        if (sessionDirectory.exists()) {
            deleteRecursively(sessionDirectory);
        }
    }

    /** Deletes a file or a folder with everything in it; false when something stays. */
    public static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        boolean deleted = true;
        if (children != null) {
            for (File child : children) {
                deleted &= deleteRecursively(child);
            }
        }
        return file.delete() && deleted;
    }
}
