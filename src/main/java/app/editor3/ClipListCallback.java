/*
 * Takes the clips delivered by a media-info load, adds them to the shared ClipManager list,
 * renumbers that whole list from position 0 and then hands processing to a ProcessTask posted on
 * the given Handler.
 */
package app.editor3;

import android.content.Context;
import android.os.Handler;

import java.util.List;

import app.filter2.ClipManager;

public final class ClipListCallback implements ShareIntentHandler.ResultCallback {

    public final ShareIntentHandler presenter;
    public final ClipManager repository;
    public final Handler handler;
    public final Context context;

    public ClipListCallback(ShareIntentHandler presenter,
                            ClipManager repository,
                            Handler handler,
                            Context context) {
        this.presenter = presenter;
        this.repository = repository;
        this.handler = handler;
        this.context = context;
    }


    @Override
    public void onResult(List clips) {
        repository.clips.addAll(clips);
        repository.updateClipIndices(repository.clips, 0);
        handler.post(new ProcessTask(presenter, context, repository, clips, 0));
    }
}
