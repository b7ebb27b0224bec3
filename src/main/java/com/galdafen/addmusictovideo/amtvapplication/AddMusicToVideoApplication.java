package com.galdafen.addmusictovideo.amtvapplication;

import android.app.Activity;
import android.app.Application;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;

import com.galdafen.addmusictovideo.activities.LandingActivity;

import app.callbacks.PlaybackControls;
import app.core.AppUtils;
import app.filter2.AppStorage;
import app.filter2.PurchaseManager;
import app.state.ActivityHolder;

/**
 * The app's Application: keeps the activity in front, the editor's exit and reload flags, and
 * hands each new activity on to billing, so that the purchase state can be read from anywhere.
 * At its start it also records the screen width and whether the device can play transitions.
 */
public class AddMusicToVideoApplication extends Application implements PlaybackControls {
    public Activity currentActivity;
    public boolean exitRequested;
    public boolean reloadRequired;
    public boolean playing;

    @Override
    public void onCreate() {
        super.onCreate();
        PurchaseManager.getInstance().context = this;
        // Where MediaFiles puts its temp files (images turned into videos, transcoded clips).
        AppStorage.getInstance().internalDir = getCacheDir();
        AppStorage.getInstance().externalDir = getExternalCacheDir();
        // The screen width that the editor's tool strip divides, also when a share opens the editor.
        LandingActivity.displayFlags = AppUtils.getScreenWidth();
        // A transition plays two clips at once; the editor offers it where this flag reads "true".
        getSharedPreferences("video_editing_prefs", MODE_PRIVATE).edit()
                .putString("transition_availability", String.valueOf(runsTwoAvcDecoders())).apply();
    }

    /** Whether one of the device's AVC video decoders runs at least two instances together. */
    private static boolean runsTwoAvcDecoders() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            for (String type : info.getSupportedTypes()) {
                if (!info.isEncoder() && type.equalsIgnoreCase(MediaFormat.MIMETYPE_VIDEO_AVC)
                        && info.getCapabilitiesForType(type).getMaxSupportedInstances() >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onActivityCreated() {
        ActivityHolder.getInstance().setActivity(currentActivity);
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void play() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public void stop() {
        playing = false;
    }
}
