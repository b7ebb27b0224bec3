/*
 * A single Runnable that performs one of five deferred actions chosen by kind, with target, arg1
 * and arg2 cast to the types that action needs. Kind 0 scrolls a timeline strip into view, and
 * kind 1 saves a draft and signals completion. Kinds 2 and 3 forward media period and DRM error
 * events, and any other kind prepares a playback controller and starts it. If the argument types
 * don't match the kind, run throws ClassCastException.
 */
package scroll;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

import com.galdafen.addmusictovideo.audiotimeline.StripTimelineView;
import com.galdafen.addmusictovideo.database.AppDatabase;

import java.util.ConcurrentModificationException;

import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.data.MediaViewModel;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.drm.DrmSessionEventListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.util.Util;
import com.google.common.collect.ImmutableList;
import media.MediaItemRequest;
import playback.PlaybackController;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public final void run() {
        switch (this.kind) {
            case 0: {
                StripTimelineView timelineView = (StripTimelineView) this.target;
                View child = (View) this.arg1;
                RectF bounds = (RectF) this.arg2;
                // The scroll is skipped when the child has already been removed from the strips
                // container.
                if (timelineView.stripsContainer.indexOfChild(child) >= 0) {
                    // Scroll vertically just enough to bring the bounds into view
                    int scrollY = timelineView.scrollView.getScrollY();
                    // Example with scrollY 100 and height 500: bounds 40 to 80 give 40 minus 100,
                    // so -60 scrolls up. Bounds 550 to 700 give 700 minus 600, so 100 scrolls
                    // down. Bounds that are fully visible leave the offset at 0.
                    float offset = 0.0F;
                    float top = bounds.top;
                    if (scrollY > top) {
                        offset = top - scrollY;
                    } else if (bounds.bottom > timelineView.scrollView.getHeight() + scrollY) {
                        offset = bounds.bottom - (timelineView.scrollView.getHeight() + scrollY);
                    }
                    timelineView.scrollView.scrollBy(0, Math.round(offset));
                }
                break;
            }
            case 1: {
                MediaViewModel viewModel = (MediaViewModel) this.target;
                Context context = (Context) this.arg1;
                DraftItem item = (DraftItem) this.arg2;
                DraftDao dao = AppDatabase.getInstance(context).getDao();
                try {
                    // The update runs while holding the view model's monitor. A
                    // ConcurrentModificationException is swallowed, and insertedLiveData is still
                    // posted TRUE.
                    synchronized (viewModel) {
                        dao.updateDraft(item);
                    }
                } catch (ConcurrentModificationException e) {
                    // Ignored.
                }
                viewModel.insertedLiveData.postValue(Boolean.TRUE);
                break;
            }
            // Builds the collected list of period ids and passes it, with the MediaPeriodId in
            // arg2, to the sink's queue update.
            case 2:
                ((MediaItemRequest) this.target).sink.updateMediaPeriodQueueInfo(
                        ((ImmutableList.Builder) this.arg1).build(),
                        (MediaSource.MediaPeriodId) this.arg2);
                break;
            // The DRM error goes to the listener in arg1, with the window index and period id read
            // from the dispatcher in target.
            case 3:
                ((DrmSessionEventListener) this.arg1).onDrmSessionManagerError(
                        ((DrmSessionEventListener.EventDispatcher) this.target).windowIndex,
                        ((DrmSessionEventListener.EventDispatcher) this.target).mediaPeriodId,
                        (Exception) this.arg2);
                break;
            default:
                // Every kind other than 0 to 3 lands here, and prepare runs before play receives
                // the format and the decoder reuse evaluation.
                PlaybackController controller = ((PlaybackController.Request) this.target).controller;
                int version = Util.SDK_INT;
                controller.prepare();
                ((PlaybackController.Request) this.target).controller.play(
                        (Format) this.arg1,
                        (DecoderReuseEvaluation) this.arg2);
                break;
        }

    }

    public DispatchRunnable(Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
