package com.dorsavia.droid.filepicker.activity;

import androidx.annotation.Nullable;

import java.util.List;

import app.media4.MediaLoadCallback;
import media.MediaItem;

/** Puts the media that a query found into the standalone picker's gallery. */
public final class FileListCallback implements MediaLoadCallback {
    public final FilePickerActivity activity;

    public FileListCallback(FilePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isActive() {
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    /** A null list (no media kind chosen) leaves the gallery as it is. */
    @Override
    public void onMediaLoaded(@Nullable List<MediaItem> media) {
        if (media != null && isActive()) {
            activity.mediaList.clear();
            activity.mediaList.addAll(media);
            activity.adapter.notifyDataSetChanged();
        }
        if (activity.processingDialog.isShowing()) {
            activity.processingDialog.dismiss();
        }
        activity.loading = false;
    }
}
