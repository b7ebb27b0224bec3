/*
 * Validates a single clip in one of two modes chosen by the constructor used. For a transcode
 * session, it probes the item's video and audio and writes a status code into the shared results
 * list at its slot. For a share handler, it first replaces every clip whose media no longer exists
 * with a default-video placeholder. It then stores the clips in the ClipManager singleton and
 * starts loading the chosen track. A ProjectObserver is attached to the view model's current-item
 * LiveData to continue the flow.
 */
package app.editor3;

import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.galdafen.addmusictovideo.activities.core.MainActivity;

import java.util.List;

import app.data.ItemLoaderTask;
import app.data.MediaViewModel;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.filter2.MediaFiles;
import media.MediaItem;
import app.model.VideoInfo;
import app.transcode.CodecUtil;
import app.transcode.TranscodeSession;

public final class ClipCheckTask implements Runnable {
    /**
     * 0 selects the share-handler clip check; any other value falls into the default branch, which
     * runs the transcode-session probe.
     */
    public final int kind;
    public final Object owner;
    /**
     * For kind 0 this is the clip list checked and repaired in place; for kind 1 it is the results
     * list whose slot at index receives the status code.
     */
    public final List items;
    public final int index;
    public final Object extra;

    /**
     * Share-handler mode: index is the track index later passed to ItemLoaderTask and
     * ProjectObserver, and type is forwarded to ProjectObserver.
     */
    public ClipCheckTask(ShareIntentHandler handler, List clips, int pos, String type) {
        this.kind = 0;
        this.owner = handler;
        this.items = clips;
        this.index = pos;
        this.extra = type;
    }

    /**
     * Transcode mode: the MediaItem travels in extra, and results must already hold a slot at idx,
     * because run() uses List.set rather than add.
     */
    public ClipCheckTask(TranscodeSession session, MediaItem item, List results, int idx) {
        this.kind = 1;
        this.owner = session;
        this.extra = item;
        this.items = results;
        this.index = idx;
    }

    @Override public final void run() {
        final int kind = this.kind;
        final Object owner = this.owner;
        final List items = this.items;
        final int index = this.index;
        final Object extra = this.extra;
        switch (kind) {
            default:
                TranscodeSession session = (TranscodeSession) owner;
                MediaItem mediaFile = (MediaItem) extra;
                List holder = items;
                int pos = index;

                // check whether media given is supported for reading
                String videoValidity = CodecUtil.checkMediaValidity("video/", session.context, mediaFile.uri);
                // Both probes run before any decision, so a file whose audio alone fails is still
                // marked invalid.
                String audioValidity = CodecUtil.checkMediaValidity("audio/", session.context, mediaFile.uri);
                // this one has issue on decoding media
                if (videoValidity.equals(CodecUtil.invalidContentTag) || audioValidity.equals(CodecUtil.invalidContentTag))
                    holder.set(pos, -1);
                else {
                    // When neither probe returns the invalid tag, a video result starting with
                    // "compressing" stores -2 and adds one to the session's remainingCount. Any
                    // other result stores 0.
                    if (videoValidity.startsWith("compressing")) {
                        holder.set(pos, -2);
                        session.remainingCount.incrementAndGet();
                    } else {
                        holder.set(pos, 0);
                    }
                }
                return;
            case 0:
                ShareIntentHandler handler = (ShareIntentHandler) owner;
                List<PlayPoint> clips = items;
                int lTrackIndex = index;
                String type = (String) extra;
                // check for content existence
                boolean contentLost = false;
                ClipManager clipManager = ClipManager.getInstance();
                // Every clip is checked, not only the first missing one, so all lost entries are
                // replaced in a single pass.
                for (int i = 0; i < clips.size(); i++) {
                    PlayPoint currentTrack = clips.get(i);
                    boolean available = MediaFiles.mediaExists(handler.host.activity, currentTrack.videoInfo.videoUri);
                    if (!available) {
                        VideoInfo dummyInfo = ClipManager.getInstance().getDefaultVideo(handler.host.activity);
                        // The placeholder copies draftCreatorId, playPointId and windowIndex from
                        // the lost clip, so it keeps the same identity and timeline position when
                        // saved.
                        PlayPoint replacement = new PlayPoint(dummyInfo);
                        replacement.draftCreatorId = currentTrack.draftCreatorId;
                        replacement.playPointId = currentTrack.playPointId;
                        replacement.windowIndex = currentTrack.windowIndex;
                        clips.set(i, replacement);
                        contentLost = true;
                    }
                }
                // Tracks are saved back only when something was replaced, so the stored draft then
                // holds the placeholder values.
                if (contentLost) {    // at least one clip content does not exist
                    Toast.makeText(handler.host.activity, "Content no longer exists or do not have read permission!", Toast.LENGTH_LONG).show();
                    // update with default value
                    handler.host.getViewModel().saveTracks(handler.host.activity, clips);
                }
                // The clips are handed to ClipManager whether or not any were replaced.
                clipManager.setClips(clips);
                // start draft editor
                MediaViewModel viewModel = handler.host.getViewModel();
                MainActivity activity = handler.host.activity;
                // A fresh LiveData is created before the loader task is queued and before the
                // observer is attached, so the observer listens on this new instance rather than
                // one left from an earlier load.
                viewModel.currentItemLiveData = new MutableLiveData<>();
                viewModel.executor.execute(new ItemLoaderTask(viewModel, activity, lTrackIndex, 1));
                viewModel.currentItemLiveData.observe(handler.host.activity, new ProjectObserver(handler, lTrackIndex, type, 1));
        }
    }
}
