/*
 * Saves a draft row, two clips, one audio track and a canvas through MediaViewModel and the DAO,
 * then reads each one back. Every direct DAO call is submitted to the view model's executor and
 * awaited with get(). The checks cover clip duration and speed, the track's uri, start and fade,
 * the canvas ratio and scale, and the draft's title.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;

import com.galdafen.addmusictovideo.database.AppDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.editor.model.CanvasRatio;
import app.editor.model.MediaType;
import app.model.AudioInfo;
import app.model.CanvasInfo;

/** Drafts: two clips, an audio track and the canvas, saved through MediaViewModel, read back. */
@RunWith(RobolectricTestRunner.class)
public class MediaViewModelTest {
    @Test
    public void savesDraftAndReadsItBack() throws Exception {
        // Set to null before getInstance so the database is built anew for this test.
        AppDatabase.instance = null;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MediaViewModel viewModel = new MediaViewModel();
        DraftDao dao = AppDatabase.getInstance(activity).getDao();
        DraftItem draft = new DraftItem();
        draft.title = "Trip";
        // insertDraft's long result is unboxed and narrowed to int. This id links the clips, the
        // track and the canvas to the draft.
        int id = (int) (long) viewModel.executor.submit(() -> dao.insertDraft(draft)).get();

        // The second clip has speed 0.5 and the first has speed 2, so the read-back can show the
        // two weren't swapped.
        PlayPoint first = clip(id, 0, 4000, 2f);
        PlayPoint second = clip(id, 1, 7500, 0.5f);
        viewModel.saveTracks(activity, Arrays.asList(first, second));
        AudioInfo music = new AudioInfo(Uri.parse("file:///music/rain.aac"), "rain", 60000, MediaType.MUSIC);
        // The track is tied to the draft through createdTime, and it is read back by that same id.
        music.createdTime = id;
        music.startPosition = 1500;
        music.fadeOut = true;
        viewModel.saveItems(activity, Collections.singletonList(music));
        CanvasInfo canvas = new CanvasInfo();
        canvas.cropItemType = CanvasRatio.RATIO_NINE_SIXTEEN;
        canvas.scalingValue = 30;
        viewModel.executor.execute(new InsertItemTask(viewModel, activity, canvas, id));

        List<PlayPoint> clips = viewModel.executor.submit(() -> dao.getPlayPointsByDraftId(id)).get();
        assertEquals(2, clips.size());
        // The first clip's duration comes back as the 4000 passed to setEndTime.
        assertEquals(4000, clips.get(0).getDuration());
        // A zero tolerance means 0.5 must survive the round trip exactly.
        assertEquals(0.5f, clips.get(1).speedRate, 0f);
        AudioInfo track = viewModel.executor.submit(() -> dao.getAudioInfosByDraftId(id)).get().get(0);
        assertEquals(music.uri, track.uri);
        assertEquals(1500, track.startPosition);
        assertTrue(track.fadeOut);
        // The canvas was saved by a task run directly on the executor rather than through a save
        // method.
        CanvasInfo savedCanvas = viewModel.executor.submit(() -> dao.getCanvasByDraftId(id)).get();
        assertEquals(CanvasRatio.RATIO_NINE_SIXTEEN, savedCanvas.cropItemType);
        assertEquals(30, savedCanvas.scalingValue);
        assertEquals("Trip", viewModel.executor.submit(() -> dao.getDraftItemById(id)).get().title);
    }

    /**
     * Each clip carries the draft id, its index and a length given only through setEndTime.
     */
    private static PlayPoint clip(int draftId, int index, long durationMs, float speed) {
        PlayPoint clip = new PlayPoint();
        clip.draftCreatorId = draftId;
        clip.windowIndex = index;
        clip.setEndTime(durationMs);
        clip.speedRate = speed;
        return clip;
    }
}
