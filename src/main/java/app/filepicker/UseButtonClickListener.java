/*
 * Reads the adapter's useListener at click time, so a listener set after binding still gets the
 * click; nothing happens while it is null.
 */
package app.filepicker;

import android.view.View;

import media.MediaItem;

public final class UseButtonClickListener implements View.OnClickListener {
    public final FileGalleryAdapter adapter;
    public final MediaItem item;

    public UseButtonClickListener(FileGalleryAdapter fileGalleryAdapter, MediaItem mediaItem) {
        this.adapter = fileGalleryAdapter;
        this.item = mediaItem;
    }

    @Override
    public final void onClick(View view) {
        FileGalleryAdapter.OnUseListener onUseListener = this.adapter.useListener;
        if (onUseListener != null) {
            onUseListener.onUseClicked();
        }
    }
}
