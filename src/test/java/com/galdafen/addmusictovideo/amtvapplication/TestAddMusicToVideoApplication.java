package com.galdafen.addmusictovideo.amtvapplication;

import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;

/**
 * The app under Robolectric, which takes this class in place of the manifest's Application class
 * by its name: the device's decoders are in its codec list before the app starts.
 */
public class TestAddMusicToVideoApplication extends AddMusicToVideoApplication {
    @Override
    public void onCreate() {
        SharedVideoEditor.decoders();
        super.onCreate();
    }
}
