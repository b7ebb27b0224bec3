package app.ui.adapter;

import app.audio2.AudioMixer;
import app.audio2.MusicClipManager;

/**
 * Work that MusicClipManager submits to its executor, chosen by kind. Kind 6 runs a mixer (the
 * playback or the background player) with the manager's listener.
 */
public final class ProcessTask implements Runnable {
    public final Object owner;
    public final Object target;
    public final int kind;

    public ProcessTask(Object owner, Object target, int kind) {
        this.owner = owner;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 6) {
            MusicClipManager manager = (MusicClipManager) owner;
            ((AudioMixer) target).mix(manager.listener);
        }
    }
}
