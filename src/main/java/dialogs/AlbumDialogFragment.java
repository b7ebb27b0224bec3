package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.welvatix.models.Albums;

import app.welvatix.adapter.SongListAdapter;

/**
 * The songs of one album of the online music library, with preview and download per song. The
 * album and the server paths are set in the static fields before the dialog is made.
 */
public class AlbumDialogFragment extends DialogFragment {
    public static Albums album;
    public static String assetUrl;
    public static String songsThumbPath;
    public static String songsPath;
    /** Last network state seen; the list is redrawn when the connection returns. */
    public boolean networkConnected = true;
    public SongListAdapter songListAdapter;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView songList = new RecyclerView(requireContext());
        songList.setLayoutManager(new LinearLayoutManager(requireContext()));
        songListAdapter = new SongListAdapter(requireContext(), album, this);
        songListAdapter.assetBaseUrl = assetUrl;
        songListAdapter.thumbPath = songsThumbPath;
        songListAdapter.songPath = songsPath;
        songList.setAdapter(songListAdapter);
        return songList;
    }

    /** A download that finished while the dialog was not shown is applied now. */
    @Override
    public void onResume() {
        super.onResume();
        songListAdapter.ready = true;
        if (songListAdapter.pendingAction != null) {
            songListAdapter.pendingAction.run();
            songListAdapter.pendingAction = null;
        }
    }

    @Override
    public void onPause() {
        songListAdapter.ready = false;
        super.onPause();
    }

    /** Stops the song preview. */
    @Override
    public void onDestroy() {
        if (songListAdapter != null && songListAdapter.player != null) {
            songListAdapter.player.release();
            songListAdapter.player = null;
        }
        super.onDestroy();
    }
}
