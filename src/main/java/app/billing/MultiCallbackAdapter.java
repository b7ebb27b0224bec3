package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import app.ui.adapter.DraftViewHolder;

import bundles.DefaultBundle;

import callbacks.TimeListener;

import app.editor.TransitionController;

import events.EventRelay;

import app.callbacks.ListenerHolder;

import nullcheck.KotlinUtils;

import permissions.BasePermissionRequest;
import permissions.PermissionRequest;

import playback.ItemCollection;
import playback.MediaEngine;
import playback.PlaybackState;
import playback.TrackMetadata;

import playlist.PlaylistSource;

import sessions.SessionEventDispatcher;

import util.CallbackRegistry;
import util.ExtractorsProvider;

/**
 * Each method casts target to a different type. An instance is therefore usable only through the
 * callback that matches the object it was built with, and kind matters only in invoke.
 */
public final class MultiCallbackAdapter implements ActivityResultCallback, ListenerHolder.NoOpListener, PopupMenu.OnDismissListener, TimeListener, CallbackRegistry.Action, ExtractorsProvider, PlaylistSource.Listener, EventRelay.Callback {
    public final int kind;
    public final Object target;

    /**
     * The player's timestampListener is cleared before anything else. With no reset pending, the
     * work is posted to the main looper. Otherwise the animator, pause and reset run on the
     * calling thread, and the flag is cleared so the next call posts instead. refresh runs on both
     * paths when autoRefresh is set.
     */
    @Override
    public final void setTimestamp(int i, long j) {
        TransitionController transitionController = (TransitionController) this.target;
        transitionController.player.player.timestampListener = null;
        if (!transitionController.awaitingReset) {
            new Handler(Looper.getMainLooper()).post(new androidx.constraintlayout.helper.widget.a_2(transitionController, 6));
        } else {
            transitionController.transitionAnimator.cancel();
            transitionController.player.pause();
            transitionController.player.reset();
            transitionController.awaitingReset = false;
        }
        if (transitionController.autoRefresh) {
            transitionController.refresh();
        }
    }

    @Override
    public final void invoke(Object obj) {
        // obj must be an ItemCollection.Listener. Kinds 5 to 7 select a specific event, and any
        // other kind treats target as a DefaultBundle.
        switch (this.kind) {
            case 5:
                PlaybackState playbackState = (PlaybackState) this.target;
                ((ItemCollection.Listener) obj).onPlayingChanged(MediaEngine.isPlaying(playbackState));
                return;
            case 6:
                TrackMetadata trackMetadata = (TrackMetadata) this.target;
                ItemCollection.Listener listener = (ItemCollection.Listener) obj;
                int mode = MediaEngine.mode;
                listener.onMetadataChanged(trackMetadata);
                return;
            case 7:
                MediaEngine.EngineListener engineListener = (MediaEngine.EngineListener) this.target;
                ((ItemCollection.Listener) obj).onMetadataChanged(engineListener.outer.metadata);
                return;
            default:
                DefaultBundle defaultBundle = (DefaultBundle) this.target;
                ((ItemCollection.Listener) obj).onBundleChanged(defaultBundle);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        PermissionRequest permissionRequest = (PermissionRequest) this.target;
        Boolean bool = (Boolean) obj;
        KotlinUtils.checkParameterNotNull(permissionRequest, "this$0");
        String str = permissionRequest.permission;
        // With no permission string the result is ignored, and neither callback runs.
        if (str != null) {
            KotlinUtils.checkValueNotNull(bool, "wasGranted");
            boolean booleanValue = bool.booleanValue();
            // Read before refreshState, so the check below uses the value from before the refresh.
            boolean shouldShow = permissionRequest.shouldShowRationale(str);
            BasePermissionRequest basePermissionRequest = (BasePermissionRequest) permissionRequest;
            basePermissionRequest.refreshState();
            if (booleanValue) {
                PermissionRequest.Callback callback = basePermissionRequest.callback;
                if (callback != null) {
                    callback.onGranted(str);
                }
            } else {
                PermissionRequest.Callback callback2 = basePermissionRequest.callback;
                if (callback2 != null) {
                    callback2.onDenied(str);
                }
            }
            // The rationale is offered only on denial, when shouldShowRationale returned false and
            // it has not already been shown.
            if (!booleanValue && !shouldShow && !basePermissionRequest.rationaleShown) {
                basePermissionRequest.showRationale(false);
            }
        }
    }

    /**
     * Re-enables the anchor image view once the popup closes. A null view is skipped.
     */
    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        View view = ((DraftViewHolder) this.target).imageView;
        if (view != null) {
            view.setEnabled(true);
        }
    }

    public MultiCallbackAdapter(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void accept(Object obj) {
        // The same Exception instance is passed to every session listener.
        Exception exception = (Exception) this.target;
        ((SessionEventDispatcher.Listener) obj).onSessionError(exception);
    }
}
