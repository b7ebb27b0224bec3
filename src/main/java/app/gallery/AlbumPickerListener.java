/*
 * Keeps a reference to the picker fragment as a permission view callback and adds no methods.
 */
package app.gallery;

import permissionview.PermissionView;

public final class AlbumPickerListener implements PermissionView.Callback {
    public final FilePickerFragment gallery;

    public AlbumPickerListener(FilePickerFragment g) {
        this.gallery = g;
    }

}
