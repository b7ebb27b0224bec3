/*
 * On each emitted value, stores that Integer plus one as the segment's playPointId. It then has
 * the ClipManager singleton renumber its clips from the segment's window index.
 */
package app.trim;

import androidx.lifecycle.Observer;

import app.draft.db.PlayPoint;
import app.editor.TrimController;
import app.filter2.ClipManager;

public final class SegmentObserver implements Observer {
    public final TrimTimeHelper owner;
    public final PlayPoint segment;

    public SegmentObserver(TrimTimeHelper owner, PlayPoint segment) {
        this.owner = owner;
        this.segment = segment;
    }

    @Override
    public final void onChanged(Object changed) {
        // A value of 4 gives playPointId 5; a non-Integer value throws ClassCastException.
        segment.playPointId = ((Integer) changed) + 1;
        ClipManager.getInstance().updateClipIndices(ClipManager.getInstance().clips, segment.windowIndex);
    }
}
