/*
 * Boots the app the way a launcher would and saves a picture of its first screen. A one-second
 * silent WAV is written to a temporary folder and served by a local MusicServer. The server's URL
 * and port go into system properties before any activity exists. The manifest's providers are
 * registered, its launcher activity is built from the launch intent, and the looper is idled past
 * the splash before the decor view is drawn to a PNG.
 */
package com.galdafen.addmusictovideo;

import static org.junit.Assert.assertEquals;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import musicserver.MusicServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import com.galdafen.addmusictovideo.amtvapplication.AddMusicToVideoApplication;

import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as its host does: the music server on this machine, then the manifest's launcher
 * activity under the manifest's Application class, past the splash. It writes the first screen
 * to target/start-screen.png. Run with {@code mvn -q test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The manifest's Application class itself, not the tests' TestAddMusicToVideoApplication.
@Config(application = AddMusicToVideoApplication.class)
public class AppStart {
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();

    @Test
    public void start() throws Exception {
        File music = temporaryFolder.newFolder("music");
        // 16-bit mono at 8000 Hz takes 2 bytes per frame, so 16000 zero bytes make 8000 frames,
        // the length passed below, which is exactly one second of signed little-endian silence.
        byte[] silence = new byte[16000];
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, 8000),
                AudioFileFormat.Type.WAVE, new File(music, "Silence.wav"));
        // The probe port below is read back from server.port() rather than taken from the 0 passed
        // here.
        MusicServer server = MusicServer.start(0, music);
        try {
            System.setProperty("music.server.url", server.baseUrl());
            System.setProperty("network.probe.host", "127.0.0.1");
            System.setProperty("network.probe.port", String.valueOf(server.port()));

            // Animations off, as on a test device: the Home screen's pulse repeats for hours.
            ValueAnimator.setDurationScale(0f);
            Context context = RuntimeEnvironment.getApplication();
            // The manifest's content providers, which Robolectric leaves to the test.
            for (ProviderInfo provider : context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                Robolectric.setupContentProvider(
                        Class.forName(provider.name).asSubclass(ContentProvider.class), provider.authority);
            }
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcher =
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Four seconds of virtual time lets the delayed main-thread work due by then run,
            // which carries the launcher past its splash before the screenshot.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);

            View decor = activity.getWindow().getDecorView();
            // createBitmap rejects a zero width or height, so this relies on setup() and the idle
            // having laid the decor out.
            Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen));
            // The path is relative to the working directory, which Maven sets to the module root.
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                screen.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The screenshot is written before these checks, so it is kept even when they fail.
            assertEquals("com.galdafen.addmusictovideo.activities.LandingActivity", launcher.getName());
            assertEquals("com.galdafen.addmusictovideo.amtvapplication.AddMusicToVideoApplication",
                    activity.getApplication().getClass().getName());
        } finally {
            server.stop();
        }
    }
}
