/*
 * Runs one of three jobs picked by kind. Kind 0 loads a draft's AudioInfo rows and hands them to
 * ListDispatchAltTask kind 1, which posts them to itemsLiveData. Kind 1 edits a
 * ProjectVideoFragment's clip timeline from picked MediaItems: mode 5 inserts a clip at the
 * cursor, mode 2 replaces the clip there, and mode 10 loads media info for the items. Other modes
 * do nothing. Any other kind flushes a Callbacks object and dispatches one event through it.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;
import java.util.List;

import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.editor2.ClipLoadCallback;
import app.editor2.ProjectVideoFragment;
import app.filter2.ClipManager;
import app.media.MediaClip;
import app.model.AudioInfo;
import app.model.PlaybackAdjuster;
import app.model.VideoInfo;
import app.playback2.DualPlayerController;
import app.player.ControllerAdapter;
import callbacks.StopCallback;
import events.Callbacks;
import media.MediaItem;

public final class MultiTask implements Runnable {
    public final int kind;
    public final Object target, extra;
    public final int value;

    /**
     * target, extra and value must be the types run casts them to for the given kind, or the casts
     * fail when the task runs.
     */
    public MultiTask(Object target, Object extra, int value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    /**
     * Kind 1 constructor: value carries the mode and extra the picked items.
     */
    public MultiTask(ProjectVideoFragment fragment, int mode, List<MediaItem> items) {
        this.kind = 1;
        this.target = fragment;
        this.extra = items;
        this.value = mode;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                MediaViewModel viewModel = (MediaViewModel) this.target;
                Context context = (Context) this.extra;
                int draftId = this.value;
                DraftDao repository = AppDatabase.getInstance(context).getDao();
                try {
                    synchronized (viewModel) {
                        List<AudioInfo> result = repository.getAudioInfosByDraftId(draftId);
                        ((Activity) context).runOnUiThread(new ListDispatchAltTask<AudioInfo>(
                                viewModel, result, 1));
                    }
                } catch (ConcurrentModificationException ignored) {
                }
                break;
            case 1:
                ProjectVideoFragment fragment = (ProjectVideoFragment) this.target;
                int mode = this.value;
                List<MediaItem> items = (List<MediaItem>) this.extra;

                // Only items.get(0) is used, and getClip(0) supplies the draft id, so both the
                // picked list and the clip list must be non-empty.
                if (mode == 5) {
                    int index = fragment.cursorPos;
                    long id = ClipManager.getInstance().getClip(0).draftCreatorId;
                    ClipManager manager = ClipManager.getInstance();
                    MediaItem item = items.get(0);
                    Context itemContext = fragment.getContext();
                    VideoInfo videoInfo = manager.readVideoInfo(itemContext, item.uri);
                    Log.d(ClipManager.class.getName(), videoInfo.videoDuration + " duration");

                    PlayPoint clip = new PlayPoint(videoInfo);
                    // List.add at index shifts later clips right, so cursorPos must lie between 0
                    // and the clip count; updateClipIndices then gets the list and the insertion
                    // index.
                    manager.clips.add(index, clip);
                    manager.updateClipIndices(manager.clips, index);
                    // The draft id is set before loadTracks, whose ItemLoaderTask mode 0 deletes
                    // and re-inserts every clip in ClipManager for the draft, so the new clip is
                    // saved along with the others.
                    clip.draftCreatorId = id;
                    fragment.appController.getViewModel().loadTracks(fragment.getContext(), (int) id);
                    DualPlayerController player = fragment.editSession.player;
                    MediaClip newClip = ClipManager.getInstance().getClipInfos().get(index);

                    // If the player is not ready, the clip is added only to ClipManager and not to
                    // the player here.
                    if (player.ready && index <= player.mediaItems.size()) {
                        player.addMediaItem(index, newClip, true);
                    }

                    int prevIndex = index - 1;
                    // The clip before the new one is reset only when its index is above 0:
                    // cursorPos 3 resets clip 2, while cursorPos 1 gives prevIndex 0 and resets
                    // nothing.
                    if (prevIndex > 0) {
                        PlaybackAdjuster.resetState(ClipManager.getInstance().getClip(prevIndex));
                    }

                    fragment.refreshFeatures();
                    fragment.pauseController();
                } else if (mode == 2) {
                    int index = fragment.cursorPos;
                    if (index >= 0) {
                        PlayPoint oldClip = ClipManager.getInstance().getClip(index);
                        if (oldClip != null) {
                            //remove old
                            Uri url = oldClip.videoInfo.videoUri;
                            fragment.appController.shareIntentHandler.inspectFormat(fragment.getContext(),url);

                            //add new
                            ClipManager manager = ClipManager.getInstance();
                            MediaItem item = items.get(0);
                            Context itemContext = fragment.getContext();
                            VideoInfo videoInfo = manager.readVideoInfo(itemContext, item.uri);

                            PlayPoint clip = new PlayPoint(videoInfo);
                            // The new PlayPoint takes over the old one's row id, draft id and
                            // window index, so it fills that clip's slot instead of adding an
                            // entry.
                            clip.playPointId = manager.clips.get(index).playPointId;
                            clip.draftCreatorId = manager.clips.get(index).draftCreatorId;
                            clip.windowIndex = index;
                            manager.clips.set(index,clip);
                            DualPlayerController player = fragment.editSession.player;
                            MediaClip newClip = ClipManager.getInstance().getClipInfos().get(index);

                            // When the player is ready, its clip, composition item and clip window
                            // at index are swapped in place, transitioning is set, and
                            // seekToItemStart is called for that index.
                            if (player.isReady() && index >= 0 && index <= player.mediaItems.size()) {
                                // A non-null source listener is cast to ControllerAdapter, so it
                                // must be of that type.
                                StopCallback listener = player.sourceListener;
                                if (listener != null) {
                                    ((ControllerAdapter) listener).reset();
                                }
                                player.clips.set(index, newClip);
                                player.mediaItems.set(index, player.toComposition(newClip));
                                player.clipWindows.set(index, player.new ClipWindow());
                                player.transitioning = true;
                                player.seekToItemStart(index);
                            }


                            fragment.refreshFeatures();
                            fragment.pauseController();
                        }
                    }
                } else if (mode == 10){
                    ClipManager manager = ClipManager.getInstance();
                    List<PlayPoint> clips = manager.clips;
                    // Clip 0 supplies the draft id, so an empty clip list ends the task with
                    // nothing loaded.
                    if(clips.isEmpty())
                        return;
                    long id = clips.get(0).draftCreatorId;
                    fragment.appController.shareIntentHandler.loadMediaInfo(fragment.getContext(),
                            ClipManager.getInstance(), items, fragment.appController.executor, new ClipLoadCallback(fragment, id, clips, manager));

                }
                break;
            default:
                Callbacks.Event eventInfo = (Callbacks.Event) this.target;
                Callbacks callbacks = (Callbacks) this.extra;
                int mode1 = this.value;
                int sender = eventInfo.first;

                // flush runs first; the event's two fields and the stored value are then passed to
                // dispatchEvent.
                callbacks.flush();
                callbacks.dispatchEvent(eventInfo.first, eventInfo.second, mode1);
                break;
        }


    }
}
