/*
 * Static media-file helpers. They delete files or content URIs, name and create temporary outputs
 * inside AppStorage's temp folders, map content and document URIs back to filesystem paths, and
 * check whether a URI still opens. They also read raw text resources and prune temporary entries
 * in the storage root. getPathFromUri is the shared resolver: deleteMedia uses it for file URIs or
 * older platforms, and mediaExists uses it when the content resolver cannot open the URI.
 */
package app.filter2;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class MediaFiles
{
    public static final boolean deleteFile(@NonNull String path)
    {
        File f = new File(path);
        if (f.exists()) {
            // Returns false both for a missing file and for a failed delete.
            return f.delete();
        } else {
            return false;
        }
    }

    public static void deleteMedia(Context context, Uri uri) {
        Context appContext = context.getApplicationContext();

        try {
            // From API 29 on, non-file URIs are deleted through the content resolver. Otherwise
            // the URI is resolved to a path first.
            if (isAndroidQOrLater() && !uri.toString().startsWith("file:")) {
                appContext.getContentResolver().delete(uri, null, null);
            } else {
                // An unresolvable URI makes requireNonNull throw, and the catch below only logs
                // it, so nothing is deleted.
                deleteFile(Objects.requireNonNull(getPathFromUri(appContext, uri)));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String createFileName() {
        // The pattern gives an 8-digit date, an underscore and a 9-digit time including
        // milliseconds.
        String timestamp = (new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.getDefault())).format(new Date());
        Objects.requireNonNull(AppStorage.getInstance());
        return "AMTV_" + timestamp;
    }

    @NonNull
    public static File getTempFile(@NonNull String fileName, @NonNull String fileExtension) {
        // Type 0 selects the internal base folder, while getTempDirPath uses type 1.
        File tempDir = AppStorage.getInstance().getTempDir(0);
        return new File(tempDir, fileName + fileExtension);
    }

    @NonNull
    public static Uri createVideoUri(String fileName) {
        File videoFile = new File(AppStorage.getInstance().getTempDir(0) + File.separator + fileName + ".mp4");

        try {
            // createNewFile leaves an existing file untouched. An I/O failure is only logged, and
            // the URI is returned anyway.
            videoFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return Uri.fromFile(videoFile);
    }

    @Nullable
    public static String getPathFromUri(Context context, @NonNull Uri uri) {
        Context appContext = context.getApplicationContext();
        Cursor cursor = null;
        String selection = null;
        String[] selectionArgs = null;
        boolean isDocumentUri = DocumentsContract.isDocumentUri(appContext, uri);
        // Storage-access document URIs are first mapped either to a path or to a media or
        // downloads query.
        if (isDocumentUri) {
            String[] split;
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // External storage IDs look like "primary:Movies/clip.mp4". The part after the
                // colon is appended to the external storage directory; an ID without a colon makes
                // split[1] throw.
                split = DocumentsContract.getDocumentId(uri).split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }

            if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                String id = DocumentsContract.getDocumentId(uri);
                try {
                    // Download IDs must be numeric, and anything else returns null.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // Media IDs look like "video:42": the type picks the collection and 42 becomes the
                // _id argument. An unknown type keeps the document URI but still applies the
                // selection.
                split = DocumentsContract.getDocumentId(uri).split(":");
                String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }

                selection = "_id=?";
                selectionArgs = new String[]{split[1]};
            }
        }

        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // For this photos provider, the last path segment is returned directly as the path.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority())) {
                return uri.getLastPathSegment();
            }

            String[] projection = new String[]{MediaStore.Images.Media.DATA};

            String path;
            try {
                // Queries the legacy DATA column, filtered by the _id selection when one was set
                // above.
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, (String) null);

                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result returns null, and the finally block still closes the cursor.
                if (!cursor.moveToFirst()) {
                    return null;
                }

                path = cursor.getString(columnIndex);
                return path;
            } catch (Exception e) {
                // Any query failure, including a null cursor, is logged and yields null.
                e.printStackTrace();
                path = null;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }

            }

            return path;
        } else {
            // A file URI gives its path, and any other scheme gives null.
            return "file".equalsIgnoreCase(uri.getScheme()) ? uri.getPath() : null;
        }
    }

    public static Uri uriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    public static boolean mediaExists(Context context, Uri uri) {
        Context appContext = context.getApplicationContext();
        InputStream stream;

        try {
            // FileNotFoundException is an IOException, so a target that cannot be opened falls
            // through to the path check.
            stream = appContext.getContentResolver().openInputStream(uri);
        } catch (IOException e) {
            String path = getPathFromUri(appContext, uri);
            if (path == null) {
                return false;
            }
            File file = new File(path);
            return file.exists();
        }

        // A null stream counts as missing. Otherwise the stream is closed and true is returned.
        boolean result = stream != null;
        if (stream == null) {
            return result;
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    public static String readRawResource(Resources resources, int resourceId) {
        InputStream inputStream = resources.openRawResource(resourceId);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];

        try {
            // Decodes the resource as UTF-8 in 1024-character chunks. On a read error, the text
            // read so far is returned.
            Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }

        }

        return writer.toString();
    }

    public static void clearTempFiles() {
        AppStorage appStorage = AppStorage.getInstance();
        if (appStorage.rootDir.exists()) {
            appStorage.rootDir.mkdirs();
        }

        File[] tempFiles = appStorage.rootDir.listFiles();
        if (tempFiles != null) {
            for (File file : tempFiles) {
                // Deletes entries whose names start with "_temp_" and hidden entries. A non-empty
                // subdirectory survives because File.delete fails on it.
                if (file.getName().startsWith("_temp_") || file.isHidden()) {
                    file.delete();
                }
            }
        }

    }

    public static String getTempDirPath() {
        return AppStorage.getInstance().getTempDir(1).getAbsolutePath();
    }

    public static boolean isAndroidQOrLater() {
        // API level 29 is Android 10 (Q).
        return Build.VERSION.SDK_INT >= 29;
    }

}
