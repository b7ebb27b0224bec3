package app.editor;

import com.galdafen.colorpickerlibrary.GradientView;

import com.google.android.exoplayer2.util.ListenerSet;
import app.color.ColorRefresher;

/**
 * Holds three captured references; as a registry callback it calls
 * refresh() on the listener it is invoked with.
 */
public final class CallbackAdapter implements GradientView.OnColorChangedListener, ListenerSet.Event {
    /**
     * Captured references are kept, but invoke ignores them.
     */
    public final Object target;

    public final Object arg1;
    public final Object arg2;

    public CallbackAdapter(Object target, Object arg1, Object arg2) {
        this.target = target;

        this.arg1 = arg1;
        this.arg2 = arg2;

    }

    @Override
    public void invoke(Object argument) {

        // The argument must be a ColorRefresher, or the cast throws.
        ColorRefresher color = (ColorRefresher) argument;
        color.refresh();


    }


}
