package app.editor3;

import androidx.lifecycle.Observer;

import app.draft.db.PlayPoint;
import app.filter2.ClipManager;

import java.util.List;

/**
 * Receives the row ids that the database gave to the clips of a newly saved draft and writes them
 * onto the clips, in order, so that later saves replace those rows. A null result is ignored.
 */
public final class InsertResultObserver implements Observer {

    @Override
    public void onChanged(Object result) {
        List<Long> ids = (List<Long>) result;
        if (ids == null) {
            return;
        }
        List<PlayPoint> clips = ClipManager.getInstance().clips;
        for (int i = 0; i < ids.size() && i < clips.size(); i++) {
            clips.get(i).playPointId = ids.get(i);
        }
    }

    /**
     * Stateless, so one shared instance serves all observers.
     */
    public static final InsertResultObserver INSTANCE = new InsertResultObserver();
}
