/*
 * Handles the use button of an audio row by passing the captured item to the adapter's
 * itemClickListener. The listener is read at click time, so one set after binding still receives
 * clicks, and nothing happens while it is null.
 */
package app.ui.adapters;

import android.view.View;

import media.MediaItem;

public final class ItemClickListener implements View.OnClickListener {
    public final AudioMusicAdapter adapter;
    public final MediaItem item;

    @Override
    public void onClick(View v) {
        AudioMusicAdapter.OnAudioSelectedListener itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onAudioSelected(item);
        }
    }

    public ItemClickListener(AudioMusicAdapter adapter, MediaItem item) {
        this.adapter = adapter;
        this.item = item;
    }
}
