/*
 * Reacts to a newly loaded list of AudioInfo entries. Entries whose media can no longer be found
 * are removed, and the pruned list is saved back only if something was removed. The list then
 * becomes ClipManager's selectedClips. A filter of "full" grants fullAccess, and finally the
 * recording state is switched on.
 */
package app.editor3;

import androidx.lifecycle.Observer;

import java.util.List;

import app.filter2.ClipManager;
import app.filter2.MediaFiles;
import app.model.AudioInfo;

public final class FilteredListObserver implements Observer {

    public final ShareIntentHandler presenter;
    public final String filter;
    public FilteredListObserver(ShareIntentHandler presenter, String filter) {
        this.presenter = presenter;
        this.filter = filter;
    }

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        ClipManager repository = ClipManager.getInstance();
        boolean removed = false;
        for (int i = 0; i < list.size(); i++) {
            AudioInfo info = (AudioInfo) list.get(i);
            // drop entries whose file can no longer be read
            if (!MediaFiles.mediaExists(presenter.host.activity, info.uri)) {
                // Removing shifts later entries left, so i is stepped back. For [a, b, c],
                // removing b at i=1 moves c to 1, which the next pass then checks.
                list.remove(info);
                i--;
                removed = true;
            }
        }
        if (removed) {
            presenter.host.getViewModel().saveItems(presenter.host.activity, list);
        }
        repository.selectedClips.clear();
        repository.selectedClips.addAll(list);
        // equals("full") alone decides this; the null and empty checks only reject early.
        if (filter != null && !filter.isEmpty() && filter.equals("full")) {
            presenter.host.fullAccess = true;
        }
        presenter.progress.setRecordingState(true);
    }

}
