package permissions;

/** The answers a permission request hands back: for one permission, or for a group. */
public final class PermissionListeners {

    /** Result for a single permission. */
    public interface SinglePermissionCallback {
        void onGranted(String permission);

        void onDenied(String permission);
    }

    /** Result for a group: all granted, or the requested, granted and denied ones. */
    public interface MultiPermissionCallback {
        void onGranted(String[] permissions);

        void onDenied(String[] requested, String[] granted, String[] denied);
    }
}
