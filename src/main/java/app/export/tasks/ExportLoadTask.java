/*
 * Loads a draft's clips, canvas and audio infos through the DAO by project id, then posts an
 * ExportWriteTask that carries them to the service's main handler. The database reads run on
 * whatever thread runs this task; only the write step goes through mainHandler.
 */
package app.export.tasks;

import com.galdafen.addmusictovideo.database.AppDatabase;
import com.galdafen.addmusictovideo.services.ExportService;

import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.model.AudioInfo;
import app.model.CanvasInfo;

import java.util.List;

public final class ExportLoadTask implements Runnable {

    public final ExportService service;
    public final long projectId;
    public final int width;
    public final int height;

    public ExportLoadTask(ExportService service, long projectId, int width, int height) {
        this.service = service;
        this.projectId = projectId;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        ExportService s = service;
        long id = projectId;
        int w = width;
        int h = height;
        DraftDao dao = AppDatabase.getInstance(s.serviceContext).getDao();
        List<PlayPoint> clipList = dao.getPlayPointsByDraftId(id);
        CanvasInfo proj = dao.getCanvasByDraftId(id);
        List<AudioInfo> audioList = dao.getAudioInfosByDraftId(id);
        // w and h fill ExportWriteTask's targetHeight and fps parameters, in that order.
        s.mainHandler.post(new ExportWriteTask(s, proj, clipList, audioList, w, h));
    }
}
