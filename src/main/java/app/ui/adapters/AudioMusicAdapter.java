/*
 * Lists audio files in a RecyclerView and plays a looping preview of the selected one. The adapter
 * registers itself as its SelectionAdapter base's selection listener. Selecting a row highlights
 * it, shows its seek bar and use button, and starts a MediaPlayer kept in the static
 * MediaFilters.mediaPlayer. Deselecting a row resets it and releases that player. playingHolder
 * and playingPosition record the row that is playing now. Tapping the use button passes that row's
 * item to itemClickListener through an ItemClickListener.
 */
package app.ui.adapters;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import java.io.IOException;
import java.util.List;

import app.media5.AnimationFactory;
import app.filepicker.SelectionAdapter;
import app.filter2.MediaUtils;
import media.MediaItem;
import app.velvetec.MediaFilters;
import app.ui.util.SeekUpdater;

public final class AudioMusicAdapter extends SelectionAdapter implements SelectionAdapter.SelectionListener {
    /**
     * This is -1 while no row plays. It is set only after a preview starts, and resetItem sets it
     * back to -1.
     */
    public int playingPosition = -1;

    public AudioViewHolder playingHolder = null;

    public List<MediaItem> items2;

    public Context context;

    public OnAudioSelectedListener itemClickListener;

    public AudioMusicAdapter(Context context, List<MediaItem> items2) {
        super(items2, 0L);
        this.items2 = items2;
        this.context = context;
        selectionListener = this;
    }

    /**
     * Returns the row to its idle look and releases the shared player, which also stops any
     * playback. It clears the playing state whichever holder is passed in.
     */
    public void resetItem(AudioViewHolder viewHolder) {
        viewHolder.nameView.setTextColor(viewHolder.nameView.getContext().getResources()
                .getColor(R.color.audio_music_inactive_color));
        viewHolder.useButton.setVisibility(View.INVISIBLE);
        viewHolder.seekBar.setVisibility(View.GONE);
        viewHolder.playButton.setImageResource(com.galdafen.welvatix.R.drawable.ic_music_play);
        MediaFilters.releasePlayer();
        playingHolder = null;
        playingPosition = -1;
    }

    /**
     * When a row is recorded as playing and a selection exists, this clears the selection, rebinds
     * that row and resets it. notifyItemChanged must run before resetItem, because resetItem sets
     * playingPosition to -1. In every other case only the player is released.
     */
    public void stopPlayback() {
        if (playingHolder != null && !selectedItems.isEmpty()) {
            selectedItems.clear();
            notifyItemChanged(playingPosition);
            resetItem(playingHolder);
        } else {
            MediaFilters.releasePlayer();
        }
    }

    public void addItems(List<MediaItem> items) {
        this.items2.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AudioViewHolder viewHolder = (AudioViewHolder) holder;
        super.onBindViewHolder(holder, position);
        MediaItem item = items2.get(position);
        viewHolder.nameView.setText(item.name);
        viewHolder.durationView.setVisibility(View.VISIBLE);
        long duration = item.duration;
        // A zero duration is read from the file and cached on the item, so later binds take the
        // else branch. The two branches use different formatters.
        if (duration == 0) {
            duration = AnimationFactory.extractDuration(context, item.uri);
            item.duration = duration;
            viewHolder.durationView.setText(MediaUtils.formatDurationClock(duration));
        } else {
            viewHolder.durationView.setText(MediaFilters.formatDuration(duration));
        }
        // Selected rows show the pause icon, the active colour, the use button and the seek bar.
        // Other rows show the play icon and the inactive colour, and hide both views with GONE.
        viewHolder.playButton.setImageResource(isSelected(item) ? R.drawable.ic_music_pause :
                com.galdafen.welvatix.R.drawable.ic_music_play);
        viewHolder.nameView.setTextColor(isSelected(item) ? viewHolder.nameView.getContext().getResources()
                .getColor(R.color.select_active_color) : viewHolder.nameView.getContext().getResources()
                .getColor(R.color.audio_music_inactive_color));
        viewHolder.useButton.setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
        viewHolder.seekBar.setVisibility(isSelected(item) ? View.VISIBLE : View.GONE);
        // A new listener is made on every bind, so the button always refers to the item bound at
        // this position.
        viewHolder.useButton.setOnClickListener(new ItemClickListener(this, item));
    }

    @Override
    public void onItemSelected(Object holder, final int position) {
        AudioViewHolder audioViewHolder = (AudioViewHolder) holder;
        audioViewHolder.nameView.setTextColor(audioViewHolder.nameView.getContext().getResources().getColor(R.color.select_active_color));
        audioViewHolder.useButton.setVisibility(View.VISIBLE);
        audioViewHolder.seekBar.setVisibility(View.VISIBLE);
        audioViewHolder.playButton.setImageResource(R.drawable.ic_music_pause);
        MediaFilters.releasePlayer();
        Uri uri = items2.get(position).uri;
        SeekBar seekBar = audioViewHolder.seekBar;
        MediaFilters.mediaPlayer = new MediaPlayer();
        Handler handler = new Handler();
        MediaFilters.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // If setDataSource fails, the error is only logged. The prepare call below then fails
            // and is handled by the second catch.
            MediaFilters.mediaPlayer.setDataSource(context, uri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaFilters.mediaPlayer.prepare();
            MediaFilters.mediaPlayer.setLooping(true);
            MediaFilters.mediaPlayer.start();
            seekBar.setProgress(0);
            // getDuration returns milliseconds, so seek bar progress is measured in milliseconds.
            seekBar.setMax(MediaFilters.mediaPlayer.getDuration());
        } catch (IOException | IllegalStateException e) {
            e.printStackTrace();
            // On failure the row is deselected through the base's clickHandler. The method then
            // returns without recording the row as playing.
            clickHandler.onItemDeselected(audioViewHolder, position);
            return;
        }
        // The updater starts and the row is recorded as playing only after preparation succeeded.
        handler.post(new SeekUpdater(seekBar, handler));
        playingHolder = audioViewHolder;
        playingPosition = position;
    }

    @Override
    public void onItemDeselected(Object holder, int position) {
        resetItem((AudioViewHolder) holder);
    }

    /**
     * Nothing happens at the start, end or limit of a selection.
     */
    @Override
    public void onSelectionStarted() {

    }

    @Override
    public void onSelectionEnded() {

    }

    @Override
    public void onSelectionLimitReached() {

    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    /**
     * No notify call is made here, so the list on screen changes only after a later notification.
     */
    public void clearItems() {
        items2.clear();
    }

    /**
     * Holds the views of one audio row, looked up once when the row is inflated.
     */
    public static final class AudioViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;

        public TextView nameView;

        public ImageView useButton;

        public ImageView playButton;

        public SeekBar seekBar;

        public AudioViewHolder(View view) {
            super(view);
            durationView = view.findViewById(R.id.file_duration);
            nameView = view.findViewById(R.id.file_name);
            useButton = view.findViewById(R.id.use_btn);
            playButton = view.findViewById(R.id.play_btn);
            ConstraintLayout layout = view.findViewById(com.dorsavia.droid.filepicker.R.id.music_single_item_root_view);
            seekBar = view.findViewById(R.id.music_seekbar);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AudioViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.single_audio_music_layout, parent, false));
    }

    /**
     * Receives the item whose use button was tapped.
     */
    public interface OnAudioSelectedListener {
        void onAudioSelected(MediaItem mediaItem);
    }
}
