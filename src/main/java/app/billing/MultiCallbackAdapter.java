/*
 * Adapts one captured object, target, to several callback interfaces: transition timestamps,
 * player listener events, permission results, popup dismissal and DRM error dispatch. Each method
 * casts target to the type it expects, so an instance only works through the callback it was built
 * for. kind matters only to invoke, where it picks which player event is sent.
 */
package app.billing;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.activity.result.ActivityResultCallback;
import androidx.appcompat.widget.PopupMenu;

import app.ui.adapter.DraftViewHolder;

import com.google.android.exoplayer2.video.VideoSize;

import callbacks.TimeListener;

import app.editor.TransitionController;

import events.EventRelay;

import app.callbacks.ListenerHolder;

import kotlin.jvm.internal.Intrinsics;

import permissions.BasePermissionRequest;
import permissions.PermissionListeners;
import permissions.PermissionRequest;

import com.google.android.exoplayer2.Player;
import playback.MediaEngine;
import playback.PlaybackState;
import com.google.android.exoplayer2.MediaMetadata;

import playlist.PlaylistSource;

import com.google.android.exoplayer2.drm.DrmSessionEventListener;

import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.util.Consumer;

public final class MultiCallbackAdapter implements ActivityResultCallback, ListenerHolder.NoOpListener, PopupMenu.OnDismissListener, TimeListener, ListenerSet.Event, Consumer, PlaylistSource.Listener, EventRelay.Callback {
    public final int kind;
    public final Object target;

    @Override
    public final void setTimestamp(int i, long j) {
        TransitionController transitionController = (TransitionController) this.target;
        transitionController.player.player.eventListener = null;
        // With no transition running, a task of kind 6 is posted to the main looper; with one
        // running, the transition view is hidden, the player shown and restarted, and the busy
        // flag cleared.
        if (!transitionController.isBusy) {
            new Handler(Looper.getMainLooper()).post(new androidx.constraintlayout.helper.widget.a_2(transitionController, 6));
        } else {
            transitionController.transitionAnimator.hide();
            transitionController.player.show();
            transitionController.player.startPlayback();
            transitionController.isBusy = false;
        }
        // runPendingTask runs synchronously here, so it finishes before the task posted above gets
        // to run.
        if (transitionController.pendingRefresh) {
            transitionController.runPendingTask();
        }
    }

    @Override
    public final void invoke(Object obj) {
        // Kind 5 computes isPlaying from the captured state; kind 6 sends the captured metadata;
        // kind 7 reads outer.metadata at dispatch time, not when the adapter was built; any other
        // kind sends target as the VideoSize.
        switch (this.kind) {
            case 5:
                PlaybackState playbackState = (PlaybackState) this.target;
                ((Player.Listener) obj).onIsPlayingChanged(MediaEngine.isPlaying(playbackState));
                return;
            case 6:
                MediaMetadata trackMetadata = (MediaMetadata) this.target;
                Player.Listener listener = (Player.Listener) obj;
                int mode = MediaEngine.mode;
                listener.onMediaMetadataChanged(trackMetadata);
                return;
            case 7:
                MediaEngine.EngineListener engineListener = (MediaEngine.EngineListener) this.target;
                ((Player.Listener) obj).onMediaMetadataChanged(engineListener.outer.metadata);
                return;
            default:
                VideoSize defaultBundle = (VideoSize) this.target;
                ((Player.Listener) obj).onVideoSizeChanged(defaultBundle);
                return;
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        PermissionRequest permissionRequest = (PermissionRequest) this.target;
        Boolean bool = (Boolean) obj;
        Intrinsics.checkNotNullParameter(permissionRequest, "this$0");
        String str = permissionRequest.singlePermission;
        // Without a single permission name the result is ignored and no callback fires.
        if (str != null) {
            Intrinsics.checkNotNullExpressionValue(bool, "wasGranted");
            boolean booleanValue = bool.booleanValue();
            // Read before refreshState, so refreshing the request cannot alter the value the
            // rationale decision below uses.
            boolean shouldShow = permissionRequest.shouldShowRationale(str);
            // Throws ClassCastException unless the request is a BasePermissionRequest.
            BasePermissionRequest basePermissionRequest = (BasePermissionRequest) permissionRequest;
            basePermissionRequest.refreshState();
            if (booleanValue) {
                PermissionListeners.SinglePermissionCallback callback = basePermissionRequest.singleCallback;
                if (callback != null) {
                    callback.onGranted(str);
                }
            } else {
                PermissionListeners.SinglePermissionCallback callback2 = basePermissionRequest.singleCallback;
                if (callback2 != null) {
                    callback2.onDenied(str);
                }
            }
            // The rationale is shown only after a denial, when shouldShowRationale returned false
            // and none has been shown yet; denied, false and false gives onDenied followed by
            // showRationale(false).
            if (!booleanValue && !shouldShow && !basePermissionRequest.rationaleShown) {
                basePermissionRequest.showRationale(false);
            }
        }
    }

    @Override
    public final void onDismiss(PopupMenu popupMenu) {
        View view = ((DraftViewHolder) this.target).imageView;
        // Re-enables the holder's image view on dismissal, when it has one.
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
        // target is the Exception to report; every dispatcher this is applied to receives that
        // same instance.
        Exception exception = (Exception) this.target;
        ((DrmSessionEventListener.EventDispatcher) obj).drmSessionManagerError(exception);
    }
}
