/*
 * A content provider registered under MediaStore's authority that serves a fixed set of empty
 * files from one folder. install must run first: it fills the static fields, creates the files and
 * registers the provider, and every method then reads those fields. query ignores the uri,
 * selection and sort and returns one row per name, with id n standing for names[n-1]. insert
 * appends a name and returns its id, and openFile maps an id back to that file, so an inserted
 * entry becomes writable through its uri.
 */
package media;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

/**
 * The device's media store for the picker and gallery tests: the given files of one folder, with
 * one MIME type, shaped the way the app's own loaders query it. A file the app inserts is created
 * in the same folder and can be written through its uri.
 */
public class FakeMediaStore extends ContentProvider {
    /**
     * These fields are static because Robolectric constructs the provider itself; install sets
     * them before registering, and insert grows names.
     */
    static File folder;
    static String[] names;
    static String mimeType;
    static String bucket;
    static int mediaType;

    /** Creates the files in folder and registers the store under MediaStore's authority. */
    public static void install(File folder, String bucket, String mimeType, int mediaType, String... names)
            throws IOException {
        FakeMediaStore.folder = folder;
        FakeMediaStore.bucket = bucket;
        FakeMediaStore.mimeType = mimeType;
        FakeMediaStore.mediaType = mediaType;
        FakeMediaStore.names = names;
        for (String name : names) {
            // Files that already exist are left as they are; createNewFile just returns false for
            // them.
            new File(folder, name).createNewFile();
        }
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Lets the loader threads answer, then runs what they posted to the main looper. */
    public static void waitABit() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Ids start at 1, so id n is names[n-1].
        for (int id = 1; id <= names.length; id++) {
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case MediaStore.MediaColumns._ID: row[i] = id; break;
                    case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = names[id - 1]; break;
                    case MediaStore.MediaColumns.DATA: row[i] = new File(folder, names[id - 1]).getPath(); break;
                    // Each size is distinct: the third file reports 3000 bytes.
                    case MediaStore.MediaColumns.SIZE: row[i] = 1000L * id; break;
                    case MediaStore.MediaColumns.MIME_TYPE: row[i] = mimeType; break;
                    case MediaStore.MediaColumns.WIDTH: row[i] = 1280; break;
                    case MediaStore.MediaColumns.HEIGHT: row[i] = 720; break;
                    case MediaStore.MediaColumns.DURATION: row[i] = 5000L; break;
                    case MediaStore.MediaColumns.BUCKET_DISPLAY_NAME: row[i] = bucket; break;
                    case MediaStore.Files.FileColumns.MEDIA_TYPE: row[i] = mediaType; break;
                    // Any column not listed reads as 0.
                    default: row[i] = 0;
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri reports the single MIME type given to install.
        return mimeType;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The new id equals the new length. With two names, the inserted file gets id 3, and the
        // returned uri ends in /3. No file is created here.
        names = Arrays.copyOf(names, names.length + 1);
        names[names.length - 1] = values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        return ContentUris.withAppendedId(uri, names.length);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // An id outside 1..names.length throws ArrayIndexOutOfBoundsException. A "w" mode includes
        // create and truncate, which makes the file for an inserted entry.
        File file = new File(folder, names[(int) ContentUris.parseId(uri) - 1]);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
