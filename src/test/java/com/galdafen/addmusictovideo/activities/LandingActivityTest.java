/*
 * Launches LandingActivity from the manifest's launch intent with a local MusicServer behind it.
 * It checks that the splash hides after three seconds of virtual time, leaving the terms dialog
 * and the HomeFragment. A second launch with ExportService.exporting set must start ExportActivity
 * and finish itself instead.
 */
package com.galdafen.addmusictovideo.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galdafen.addmusictovideo.services.ExportService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.TimeUnit;

import musicserver.MusicServer;

/** Start: the launcher shows the splash, then Home with the terms dialog; a running export redirects. */
@RunWith(RobolectricTestRunner.class)
public class LandingActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void splashThenHomeAndTermsElseExportScreen() throws Exception {
        // The server serves the empty temporary root; its URL and real port go into system
        // properties before the activity is built.
        MusicServer server = MusicServer.start(0, folder.getRoot());
        System.setProperty("music.server.url", server.baseUrl());
        System.setProperty("network.probe.host", "127.0.0.1");
        System.setProperty("network.probe.port", Integer.toString(server.port()));
        ShadowChoreographer.setPaused(true);
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LandingActivity.class.getName(), launcher.getComponent().getClassName());
        LandingActivity activity = Robolectric.buildActivity(LandingActivity.class, launcher).setup().get();
        assertEquals(View.VISIBLE, activity.splashHolder.getVisibility());

        // Moving the looper's clock on three seconds runs the delayed work that hides the splash.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertEquals(View.GONE, activity.splashHolder.getVisibility());
        assertTrue(activity.settingsPrompt.dialog.isShowing());
        // Pending fragment transactions are applied now so the tag lookup below sees the committed
        // HomeFragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("HomeFragment"));

        // The flag is static, so the finally block clears it, and stops the server, to keep later
        // tests from seeing a running export.
        ExportService.exporting = true;
        try {
            LandingActivity redirected = Robolectric.buildActivity(LandingActivity.class, launcher).setup().get();
            assertEquals(ExportActivity.class.getName(),
                    shadowOf(redirected).getNextStartedActivity().getComponent().getClassName());
            assertTrue(redirected.isFinishing());
        } finally {
            ExportService.exporting = false;
            server.stop();
        }
    }
}
