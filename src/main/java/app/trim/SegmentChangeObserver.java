/*
 * LiveData observer that, on each change, sets the segment's playPointId to the emitted Integer
 * plus one. It then asks the ClipManager singleton to update clip indices from the segment's
 * window index.
 */
package app.trim;

import androidx.lifecycle.Observer;

import app.draft.db.PlayPoint;
import app.editor.TrimController;
import app.filter2.ClipManager;

public final class SegmentChangeObserver implements Observer {
    public final TrimTimeHelper owner;
    public final PlayPoint segment;
    public SegmentChangeObserver(TrimTimeHelper owner, PlayPoint segment) {
        this.owner = owner;
        this.segment = segment;
    }
    @Override
    public final void onChanged(Object firstId) {
        // The emitted value must be an Integer; any other type throws ClassCastException on this
        // cast.
        segment.playPointId = ((Integer) firstId) + 1;
        ClipManager.getInstance().updateClipIndices(ClipManager.getInstance().clips, segment.windowIndex);
    }
}
