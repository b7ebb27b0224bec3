/*
 * Exercises the landing screen's Drafts tab against a real draft database. Each test seeds a
 * freshly built database with one draft holding a single 5 s clip, starts a local music server
 * that the Home screen probes, opens the Drafts tab and waits for its list to load. One test runs
 * the row menu's rename, duplicate and delete, checking both the list and the stored rows after
 * each step, and then opens the draft from its thumbnail. The other registers a Downloads
 * documents provider whose files cannot be opened, and checks that the draft still opens with a
 * fallback clip and a toast. Database calls run on a single-thread executor, and the main looper
 * is advanced by hand between steps.
 */
package app.landing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.addmusictovideo.activities.core.SharedVideoEditor;
import com.galdafen.addmusictovideo.database.AppDatabase;

import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import musicserver.MusicServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.draft.DraftEditDialog;
import app.draft.DraftItem;
import app.draft.db.DraftDao;
import app.draft.db.PlayPoint;
import app.filter2.ClipManager;
import app.model.VideoInfo;
import app.model.CanvasInfo;
import app.ui.adapter.ControlClickListener;
import app.ui.adapter.DraftViewHolder;

/**
 * A saved draft is listed on the Drafts tab; its menu renames it through DraftEditDialog,
 * duplicates it and deletes it, and each change reaches the draft store; its thumbnail opens it
 * in full play, a clip whose file is gone replaced by the stand-in video.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftFragmentTest {
    /**
     * Gives the music server a new root folder for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One background thread serves every database call the test makes, so the calls run in order
     * and off the main thread.
     */
    private final ExecutorService database = Executors.newSingleThreadExecutor();

    @Test
    public void draftsTabRenamesDuplicatesAndDeletes() throws Exception {
        // The server is started before the landing activity so the Home screen's network check can
        // reach it; the finally block stops it even when an assertion fails.
        MusicServer server = startMusicServer();
        // The draft is stored before the activity starts, so the Drafts list finds it on its first
        // load.
        DraftDao dao = saveDraft("Trip", SharedVideoEditor.video("draft.mp4"));
        try {
            LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            DraftFragment drafts = openDraftsTab(landing);
            // An INVISIBLE empty state means the list found the saved draft.
            assertEquals(View.INVISIBLE, drafts.emptyStateLayout.getVisibility());
            assertEquals("Trip", title(drafts, 0).getText().toString());

            menu(drafts, 0, R.id.menu_rename);
            // The dialog is reached through its static instance field to get at its views.
            DraftEditDialog editor = DraftEditDialog.instance;
            assertTrue(editor.dialog.isShowing());
            assertEquals("Trip", editor.titleEditText.getText().toString());
            editor.titleEditText.setText("Beach");
            editor.saveButton.performClick();
            idle(300);
            assertEquals("Beach", title(drafts, 0).getText().toString());
            // The new title is checked both in the row's view and in the stored row, which is read
            // through the database executor.
            assertEquals("Beach", query(dao::getAllDrafts).get(0).title);

            menu(drafts, 0, R.id.menu_duplicate);
            idle(300);
            List<DraftItem> stored = query(dao::getAllDrafts);
            assertEquals(2, stored.size());
            // The copy is stored second and takes the title plus " 1", giving "Beach 1"; the
            // fragment's list grows to two as well.
            assertEquals("Beach 1", stored.get(1).title);
            assertEquals(2, drafts.items.size());

            // Row 0 is deleted; the check compares the one remaining title in the store and in the
            // list, so it holds whichever of the two rows the list showed first.
            menu(drafts, 0, R.id.menu_delete);
            idle(300);
            stored = query(dao::getAllDrafts);
            assertEquals(1, stored.size());
            assertEquals(1, drafts.items.size());
            assertEquals(stored.get(0).title, drafts.items.get(0).title);

            // The thumbnail opens the draft in the editor's full play mode, with the full preview open.
            holder(drafts, 0).imageView.performClick();
            // The thumbnail's tap only records a started activity; its intent is handed to the
            // shared helper, which opens the editor from it.
            MainActivity fullPlay = SharedVideoEditor.open(shadowOf(landing).getNextStartedActivity());
            assertTrue(fullPlay.flowController.fullAccess);
            assertTrue(fullPlay.editPanel.previewing);
            // 0:00/0:05 is the start position over the saved clip's 5000 ms duration.
            assertEquals("0:00/0:05", fullPlay.editPanel.titleText.getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * A draft whose clip came from the Downloads app (a document id like "msf:31", as Android 10
     * and later give) and whose file is gone since opens with the stand-in video and the notice.
     */
    @Test
    public void draftWithDeletedDownloadOpensWithDefaultVideo() throws Exception {
        // The Downloads documents authority is registered with the package manager as a documents
        // provider, carrying the PROVIDER_INTERFACE filter, the way the system resolves one.
        Application app = RuntimeEnvironment.getApplication();
        String authority = "com.android.providers.downloads.documents";
        ProviderInfo downloads = new ProviderInfo();
        downloads.authority = authority;
        downloads.packageName = "com.android.providers.downloads.ui";
        downloads.name = "DownloadStorageProvider";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
        shadowOf(app.getPackageManager()).addIntentFilterForProvider(
                new ComponentName(downloads.packageName, downloads.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
        // The provider that serves the authority is DeletedDownloads, whose openFile fails every
        // time.
        Robolectric.buildContentProvider(DeletedDownloads.class).create(downloads);
        // The clip's URI is a document URI under that authority, so opening it reaches
        // DeletedDownloads.
        saveDraft("Downloaded", DocumentsContract.buildDocumentUri(authority, "msf:31"));

        MusicServer server = startMusicServer();
        try {
            LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
            DraftFragment drafts = openDraftsTab(landing);
            // The tests of this class share the clip list and the thumbnails' last tap time.
            ClipManager.release();
            DraftViewHolder.lastClickTime = 0;
            holder(drafts, 0).imageView.performClick();
            SharedVideoEditor.open(shadowOf(landing).getNextStartedActivity());

            assertEquals("Content no longer exists or do not have read permission!", ShadowToast.getTextOfLatestToast());
            // The fallback clip is identified by the last path segment of its URI.
            assertEquals("default_video.mp4", ClipManager.getInstance().getClip(0).videoInfo.videoUri.getLastPathSegment());
        } finally {
            server.stop();
        }
    }

    /** The Downloads app's documents, whose file has been deleted. */
    public static final class DeletedDownloads extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Every open fails the way a deleted file would, with a FileNotFoundException that
            // names the URI.
            throw new FileNotFoundException(uri.toString());
        }

        /**
         * The other operations return null or 0, as a provider with no rows would.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** Animations off, as on a test device: the Home screen's pulse repeats for hours. */
    @Before
    public void allowMediaWithoutAnimations() {
        // A duration scale of 0 makes animators finish at once, so idling the looper is not held
        // up by a repeating animation.
        ValueAnimator.setDurationScale(0f);
        // The media read permissions are granted before any activity starts, so no screen finds
        // them missing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    /** Starts the music server stand-in that the Home screen's network check reaches. */
    private MusicServer startMusicServer() throws Exception {
        // Port 0 is passed and the real port is read back through port(), leaving the choice of
        // port to the server.
        MusicServer server = MusicServer.start(0, folder.getRoot());
        // These system properties point the app's music server URL and its network probe's host
        // and port at this server.
        System.setProperty("music.server.url", server.baseUrl());
        System.setProperty("network.probe.host", "127.0.0.1");
        System.setProperty("network.probe.port", Integer.toString(server.port()));
        return server;
    }

    /** Stores a draft of one 5 s clip of the video in a fresh draft store, which it returns. */
    private DraftDao saveDraft(String title, Uri videoUri) throws Exception {
        // Clearing the singleton makes getInstance build a new database, so each test starts with
        // only its own draft.
        AppDatabase.instance = null;
        DraftDao dao = AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getDao();
        DraftItem saved = new DraftItem();
        saved.title = title;
        // insertDraft's new row id comes back as a boxed long; it is unboxed and then narrowed to
        // int for the draftCreatorId fields.
        int id = (int) (long) query(() -> dao.insertDraft(saved));
        CanvasInfo canvas = new CanvasInfo();
        // The canvas and the clip both link to the draft through draftCreatorId.
        canvas.draftCreatorId = id;
        query(() -> dao.insertCanvas(canvas));
        VideoInfo video = new VideoInfo();
        video.videoUri = videoUri;
        // The 5000 ms here is what the full-play title shows as 0:05.
        video.videoDuration = 5000;
        video.videoWidth = 320;
        video.videoHeight = 240;
        PlayPoint clip = new PlayPoint(video);
        clip.draftCreatorId = id;
        query(() -> dao.insertPlayPoints(Collections.singletonList(clip)));
        return dao;
    }

    /** Opens the Drafts tab of the landing screen and waits until its list has loaded. */
    private static DraftFragment openDraftsTab(LandingActivity landing) {
        // Three seconds of looper time let the landing screen settle before the tab is tapped.
        idle(3000);
        landing.draftLayout.performClick();
        idle(500);
        DraftFragment drafts = (DraftFragment) landing.getSupportFragmentManager().findFragmentByTag("DraftFragment");
        // Polls for up to 50 steps of 100 ms of looper time while the list is empty; a list still
        // empty on return makes the callers' assertions fail.
        for (int i = 0; i < 50 && drafts.items.isEmpty(); i++) {
            idle(100);
        }
        return drafts;
    }

    /** Opens the row's menu with its menu icon and picks the item, as a tap on it would. */
    private static void menu(DraftFragment drafts, int position, int itemId) {
        View icon = holder(drafts, position).itemView.findViewById(R.id.draft_menu_icon);
        icon.performClick();
        idle(700);
        // The popup is read from the icon's click listener, which keeps it in its extra field;
        // performIdentifierAction then runs the item's action without a real tap.
        PopupMenu popup = (PopupMenu) ((ControlClickListener) shadowOf(icon).getOnClickListener()).extra;
        popup.getMenu().performIdentifierAction(itemId, 0);
        idle(700);
    }

    private static DraftViewHolder holder(DraftFragment drafts, int position) {
        // Returns null when the row is not laid out; the callers only ask for row 0.
        return (DraftViewHolder) drafts.recyclerView.findViewHolderForAdapterPosition(position);
    }

    private static TextView title(DraftFragment drafts, int position) {
        return holder(drafts, position).titleView;
    }

    private <T> T query(Callable<T> call) throws Exception {
        // Blocks until the call has run on the database thread; an exception thrown inside the
        // call comes back wrapped in an ExecutionException.
        return database.submit(call).get();
    }

    private static void idle(long ms) {
        // Advances the main looper's clock, sleeps 50 ms of real time so background threads can
        // post their results, then runs whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
