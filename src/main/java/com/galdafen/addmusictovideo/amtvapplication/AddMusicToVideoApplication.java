package com.galdafen.addmusictovideo.amtvapplication;

import android.app.Activity;
import android.app.Application;

import app.callbacks.PlaybackControls;
import app.filter2.AppStorage;
import app.filter2.PurchaseManager;
import app.state.ActivityHolder;

/**
 * The app's Application: keeps the activity in front, the editor's exit and reload flags, and
 * hands each new activity on to billing, so that the purchase state can be read from anywhere.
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
        AppStorage.getInstance3().internalDir = getCacheDir();
        AppStorage.getInstance3().externalDir = getExternalCacheDir();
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
