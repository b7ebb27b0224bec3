package androidx.core.widget;

import android.content.Context;
import android.view.View;

import app.editor.TrimController;
import app.editor2.ProjectVideoFragment;
import app.player.VideoPreviewController;
import app.playback.PlaybackController;
import app.velvetec.MusicPrefs;
import app.welvatix.adapter.SongListAdapter;

import com.galdafen.addmusictovideo.services.ExportService;
import com.galdafen.welvatix.models.Albums;
import com.galdafen.welvatix.models.SongListRootModel;
import com.squareup.picasso.Picasso;

import parser.SongListParser;

/**
 * One Runnable for several small jobs of the app, chosen by kind (an R8 lambda group that sits
 * under this package name). target must be the type its kind expects.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final int kind;

    public a_2(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                // A state change reaches the preview on the main thread: replay a stored seek.
                ((VideoPreviewController) target).resumeIfPending();
                break;
            case 7: {
                // GL thread, after a transition was cut short: back to slotA on the clip at
                // nextIndex, then wake the thread waiting on lock.
                PlaybackController controller = (PlaybackController) target;
                controller.swapSlot(controller.slotA, controller.clipAt(controller.nextIndex));
                controller.bindSlot(controller.slotHolder, controller.slotB, -1);
                controller.notifyWaiters(controller.lock);
                break;
            }
            case 8:
                // Entering the trim tool stops the preview.
                ((TrimController) target).refresh();
                break;
            case 9: {
                // One second after a seek from the timeline: touches and scroll events count again.
                ProjectVideoFragment fragment = (ProjectVideoFragment) target;
                fragment.scrubberGuard.setVisibility(View.GONE);
                fragment.scrubController.scrolling = false;
                break;
            }
            case 10:
                // A start while the export has already ended needs no service.
                ((ExportService) target).stopSelf();
                break;
            case 13:
                // The song's thumbnail has loaded.
                ((SongListAdapter.SongViewHolder) target).thumb.setVisibility(View.VISIBLE);
                break;
            case 14: {
                // The cached song list is used at once: its album thumbnails are fetched ahead.
                String json = new MusicPrefs((Context) target).getMusicJson();
                SongListRootModel root = (SongListRootModel) new SongListParser().parse(json);
                for (Albums album : root.getAlbums()) {
                    Picasso.get().load(root.getAssetBaseUrl() + root.getAlbumPath() + album.getAlbumThumb()).fetch();
                }
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
