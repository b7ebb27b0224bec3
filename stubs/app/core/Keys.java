// Stand-in for Play Core's asset-pack bundle key helper (an R8-renamed library internal).
package app.core;

/**
 * Builds the per-pack keys of an asset-pack session bundle.
 */
public final class Keys {
    private Keys() {
    }

    /** The key for one pack: the key alone when the pack name is empty, else "key_pack". */
    public static String join(String key, String packName) {
        if (packName == null || packName.isEmpty()) {
            return key;
        }
        return key + "_" + packName;
    }
}
