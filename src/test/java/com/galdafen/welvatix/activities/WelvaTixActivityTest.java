/*
 * Robolectric tests that drive WelvaTixActivity against a real local MusicServer, which serves a
 * temporary folder holding one album, "Chill", with one four-byte song, "Sunset.mp3". Before each
 * test the server starts and three system properties point the app at it. The same properties tell
 * the app's connectivity probe which host and port to try, so stopping the server makes the app
 * see no network. Each step polls with waitABit for a bounded number of tries until the app's
 * state flips, then asserts. The main test runs the full flow: load albums, open the album dialog,
 * play a preview, fail and retry a download, and return the file with Use.
 */
package com.galdafen.welvatix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.AppUtils;
import app.welvatix.adapter.SongListAdapter;

import com.galdafen.welvatix.R;
import com.squareup.picasso.PicassoProvider;

import dialogs.AlbumDialogFragment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import musicserver.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The online music library lists the albums and songs the music server serves, previews
 * and downloads a song, and hands its path back.
 */
@RunWith(RobolectricTestRunner.class)
public class WelvaTixActivityTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards; the server serves its
     * root, so files deleted from it disappear from the server.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MusicServer server;

    @Before
    public void startServer() throws Exception {
        // Android creates the manifest's providers at process start; Robolectric only on first use.
        Robolectric.setupContentProvider(PicassoProvider.class,
                "com.galdafen.addmusictovideo.com.squareup.picasso");
        File album = folder.newFolder("Chill");
        Files.write(new File(album, "Sunset.mp3").toPath(), new byte[] {1, 2, 3, 4});
        // Port 0 lets the server pick a free port. The probe port below is read back from the
        // server, so the probe always targets this server.
        server = MusicServer.start(0, folder.getRoot());
        // These are process-wide properties, so stopServer clears them; otherwise a later test
        // could pick up a stopped server's address.
        System.setProperty("music.server.url", server.baseUrl());
        System.setProperty("network.probe.host", "127.0.0.1");
        System.setProperty("network.probe.port", Integer.toString(server.port()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("music.server.url");
        System.clearProperty("network.probe.host");
        System.clearProperty("network.probe.port");
    }

    /** Lets the server answer, then runs what the app's threads posted to the main looper. */
    private static void waitABit() throws InterruptedException {
        // The sleep is real time, so the server's threads can answer. idleFor then advances the
        // paused main-looper clock by 250 ms, running posted tasks and any delayed ones that fall
        // due.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    /** Lays the song list out and returns the first row. */
    private static SongListAdapter.SongViewHolder layOut(RecyclerView songs) {
        // Runs pending main-looper tasks first, so adapter changes are applied before the rows are
        // bound.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric performs no layout pass. Measuring at an exact 1080x1920 and laying out
        // makes the RecyclerView bind its rows; otherwise findViewHolderForAdapterPosition returns
        // null.
        songs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        songs.layout(0, 0, 1080, 1920);
        return (SongListAdapter.SongViewHolder) songs.findViewHolderForAdapterPosition(0);
    }

    @Test
    public void showsServerAlbumsAndSongs() throws Exception {
        ActivityController<WelvaTixActivity> controller =
                Robolectric.buildActivity(WelvaTixActivity.class).setup();
        WelvaTixActivity activity = controller.get();
        RecyclerView categories = activity.categoryRecyclerView;
        // At most 100 tries, each costing 50 ms of sleep and 250 ms of looper time. The loop stops
        // as soon as the albums request has set an adapter.
        for (int i = 0; i < 100 && categories.getAdapter() == null; i++) {
            waitABit();
        }
        assertNotNull(categories.getAdapter());
        // The served folder holds one album directory, so exactly one category row is expected.
        assertEquals(1, categories.getAdapter().getItemCount());
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 1920);
        View row = categories.getChildAt(0);
        TextView tag = row.findViewById(R.id.music_list_tag);
        // The album name shows once Picasso has fetched the album's thumbnail from the server.
        for (int i = 0; i < 100 && tag.getText().length() == 0; i++) {
            waitABit();
        }
        assertEquals("Chill", tag.getText().toString());

        // The list ignores taps within a second of the clock's start (as of the last tap).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(R.id.thumbImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The thumbnail tap opens the album dialog, and the activity keeps it in dialogRef.
        AlbumDialogFragment dialog = activity.dialogRef.get();
        assertNotNull(dialog);
        assertEquals(1, dialog.songListAdapter.getItemCount());
        assertEquals("Sunset", dialog.songListAdapter.album.getAlbumSongs().get(0).getSongName());

        // Play selects the row, fetches the short_ preview, then plays it.
        RecyclerView songs = (RecyclerView) dialog.getView();
        SongListAdapter.SongViewHolder song = layOut(songs);
        song.playButton.performClick();
        for (int i = 0; i < 100 && !dialog.songListAdapter.playing; i++) {
            waitABit();
        }
        // This is the app's music folder for server songs. Previews land in a short_ subfolder,
        // and full downloads land in a folder named after the song.
        File music = new File(activity.getExternalFilesDir(Environment.DIRECTORY_MUSIC), "amtvServerMusic");
        assertTrue(new File(music, "short_Sunset/short_Sunset_a0_Sunset.mp3").isFile());
        assertTrue(dialog.songListAdapter.playing);

        // With the server stopped the connection probe fails, and a download tap shows the
        // internet error; once the server is back on its port, the download works.
        int port = server.port();
        server.stop();
        // Up to 200 tries, because the app only notices the loss when its probe next fails.
        for (int i = 0; i < 200 && activity.networkConnected; i++) {
            waitABit();
        }
        layOut(songs).downloadIcon.performClick();
        // This is checked with no wait after the tap, so the error toast is raised during the
        // click itself while the network flag is down.
        assertEquals(activity.getString(R.string.internet_error_msg), ShadowToast.getTextOfLatestToast());
        server = MusicServer.start(port, folder.getRoot());
        for (int i = 0; i < 200 && !activity.networkConnected; i++) {
            waitABit();
        }

        // The selected row offers the download; once the file is on disk it offers Use.
        song = layOut(songs);
        // The row selected by the earlier play tap still shows the download icon after the failed
        // attempt.
        assertEquals(View.VISIBLE, song.downloadIcon.getVisibility());
        song.downloadIcon.performClick();
        for (int i = 0; i < 100 && dialog.songListAdapter.downloading; i++) {
            waitABit();
        }
        File full = new File(music, "Sunset/Sunset_a0_Sunset.mp3");
        // Four bytes, matching the array written in startServer, so the whole file arrived.
        assertEquals(4, full.length());
        song = layOut(songs);
        assertEquals(View.VISIBLE, song.useButton.getVisibility());
        song.useButton.performClick();
        // Use finishes the activity with RESULT_OK and puts the downloaded file's path in the
        // "audio_path" extra.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(full.getPath(), shadowOf(activity).getResultIntent().getStringExtra("audio_path"));
        controller.pause().stop();
    }

    @Test
    public void failedDownloadOffersTheDownloadAgain() throws Exception {
        WelvaTixActivity activity = Robolectric.buildActivity(WelvaTixActivity.class).setup().get();
        RecyclerView categories = activity.categoryRecyclerView;
        // This also waits for the network flag. Without it, a download tap would give the
        // internet-error toast instead of the server failure this test expects.
        for (int i = 0; i < 100 && (categories.getAdapter() == null || !activity.networkConnected); i++) {
            waitABit();
        }
        categories.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        categories.layout(0, 0, 1080, 1920);
        // Lets a second of looper time pass so the thumbnail tap is not ignored by the list's tap
        // guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        categories.getChildAt(0).findViewById(R.id.thumbImage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlbumDialogFragment dialog = activity.dialogRef.get();
        RecyclerView songs = (RecyclerView) dialog.getView();

        // The server no longer has the song: its preview and its download both fail.
        assertTrue(new File(folder.getRoot(), "Chill/Sunset.mp3").delete());
        layOut(songs).playButton.performClick();
        // Waits for any toast, meaning the failed preview has been reported, before tapping
        // download.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            waitABit();
        }
        layOut(songs).downloadIcon.performClick();
        for (int i = 0; i < 100 && dialog.songListAdapter.downloading; i++) {
            waitABit();
        }
        // The latest toast now comes from the failed download, not from the preview.
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast());
        // After the failure the row offers the download again.
        assertEquals(View.VISIBLE, layOut(songs).downloadIcon.getVisibility());
    }

    @Test
    public void preloadedAlbumThumbRunsItsCallback() throws Exception {
        boolean[] loaded = {false};
        // The callback runs once Picasso has fetched the album cover from the server; the flag is
        // a one-element array so the lambda can set it.
        AppUtils.preloadImage(server.baseUrl() + "albums/a0_cover.png", () -> loaded[0] = true, false);
        for (int i = 0; i < 100 && !loaded[0]; i++) {
            waitABit();
        }
        assertTrue(loaded[0]);
    }
}
