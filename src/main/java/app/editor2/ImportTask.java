/*
 * Runnable for the two steps that follow a media pick. Action 0 is queued on the UI thread by
 * MediaImportCallback. It starts a TranscodeSession over the loaded clips on the app controller's
 * executor and reports to a MediaPickerCallback built from the fragment and position. Any other
 * action re-enters onClipsInserted, which ProjectVideoFragment reposts as this task every 15 ms
 * until the controller reports exportRunning.
 */
package app.editor2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import app.billing.CallbackAdapter;
import app.editor3.MediaPickerCallback;
import app.transcode.TranscodeSession;

public final class ImportTask implements Runnable {
    public final int action;
    public final ProjectVideoFragment fragment;
    public final int position;
    public final List clips;

    public ImportTask(ProjectVideoFragment fragment, int position, List clips, int action) {
        this.action = action;
        this.fragment = fragment;
        this.position = position;
        this.clips = clips;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                ProjectVideoFragment host = fragment;
                int position = this.position;
                List clips = this.clips;
                int mode = ProjectVideoFragment.MODE_DEFAULT;
                Context context = host.getContext();
                ExecutorService executor = host.appController.executor;
                CallbackAdapter marker = new CallbackAdapter(host, 6);
                // When the task comes from MediaImportCallback, position holds the picker request
                // code (2, 3, 5 or 10) that onResultReceived accepted.
                MediaPickerCallback listener = new MediaPickerCallback(host, position);
                TranscodeSession session = new TranscodeSession(context);
                session.listener = listener;
                session.executor = executor;
                session.marker = marker;
                session.files = clips;
                // The session is given a fresh empty pendingList and all of its collaborators
                // before startProcessing is called.
                session.pendingList = new ArrayList<>();
                session.startProcessing();
                return;
            }
            default: {
                ProjectVideoFragment host = fragment;
                int position = this.position;
                List clips = this.clips;
                int mode = ProjectVideoFragment.MODE_DEFAULT;
                // onClipsInserted either runs the MultiTask now or posts this same action again
                // after 15 ms.
                host.onClipsInserted(position, clips);
                return;
            }
        }
    }
}
