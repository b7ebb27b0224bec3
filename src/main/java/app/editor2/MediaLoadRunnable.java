/*
 * Adds media to a page once that page is ready, chosen by kind. Kind 0 reads an audio file's
 * duration and adds it to the audio page as a strip. Kind 1 reloads the video page's tracks and
 * player items from a ClipManager. Each constructor fixes the kind, so the payload type always
 * matches the branch that casts it.
 */
package app.editor2;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.audio.AudioTrackController;
import app.audio.StripHolder;
import app.model.AudioInfo;
import app.editor.model.MediaType;
import app.filter2.ClipManager;
import media.MediaItem;

import java.io.File;
import java.io.FileInputStream;

public final class MediaLoadRunnable implements Runnable {
    public final int kind;
    public final BaseAudioFragment owner;
    public final Object payload;
    public final long timestamp;
    public MediaLoadRunnable(AudioPageFragment owner, String path, long timestamp) {
        this.kind = 0;
        this.owner = owner;
        this.payload = path;
        this.timestamp = timestamp;
    }
    public MediaLoadRunnable(ProjectVideoFragment owner, long timestamp, ClipManager clip) {
        this.kind = 1;
        this.owner = owner;
        this.timestamp = timestamp;
        this.payload = clip;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AudioPageFragment page = (AudioPageFragment) owner;
                String path = (String) payload;
                long stamp = timestamp;
                AudioTrackController controller = page.presenter;
                MediaItem item = new MediaItem();
                item.path = path;
                item.uri = Uri.fromFile(new File(path));

                // Duration stays 0 when anything fails: a missing file, a source the retriever
                // cannot read, or a null or non-numeric duration string.
                long duration = 0;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                FileInputStream inputSteam = null;
                try {
                    inputSteam = new FileInputStream(path);
                    retriever.setDataSource(inputSteam.getFD());
                    String durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = Long.parseLong(durationStr);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release and close each have their own try, so a failure in one does not skip
                    // the other.
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        if (inputSteam != null) {
                            inputSteam.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                item.duration = duration;
                // Keeps the text after the last slash, so "/music/song.mp3" gives "song.mp3". With
                // no slash, lastIndexOf is -1 and the whole path is kept.
                item.name = path.substring(path.lastIndexOf("/") + 1);
                AudioInfo strip = controller.createStrip(item, null, MediaType.DOWNLOADED_MUSIC, stamp);
                controller.addStripView(strip, false, false);
                break;
            default:
                ProjectVideoFragment fragment = (ProjectVideoFragment) owner;
                long stampVideo = timestamp;
                ClipManager clip = (ClipManager) payload;
                // Tracks load before the player gets the clip items; the features are then
                // refreshed and playback paused.
                fragment.appController.getViewModel().loadTracks(fragment.getContext(), (int) stampVideo);
                fragment.editSession.player.setMediaItems(clip.getClipInfos());
                fragment.refreshFeatures();
                fragment.pauseController();
                break;
        }
    }
}
