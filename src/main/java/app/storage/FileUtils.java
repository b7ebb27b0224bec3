/*
 * Resolves content, document and file Uris to filesystem paths, and manages one shared output
 * directory for temporary files. getOrCreateRootDir sets the static rootDir. createTempFile reads
 * it and throws if it is still null, so the directory must be set up first. Failed queries end in
 * a null path.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

public final class FileUtils {

    /**
     * Null until getOrCreateRootDir runs, and set back to null when the chosen name already exists
     * as a regular file.
     */
    public static File rootDir;

    // 供外部选择使用
    public static File customDir = null;

    @SuppressLint("Recycle")
    public static String getPathFromUri(Context context, Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            // The document id is split on ":" and only the part after the first colon is kept. For
            // example, "primary:Music/a.mp3" becomes "<external storage>/Music/a.mp3".
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A non-numeric id, e.g. "msf:31", cannot be parsed here, and the method then ends
                // in null.
                try {
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id));
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // An id such as "image:42" is queried in the images table with _id=42. For an
                // unknown type, the document Uri is kept but still gets the _id selection.
                final String type = split[0];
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
            // For this authority, the last path segment is returned as the path, with no query.
            if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
                return uri.getLastPathSegment();
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                // A null cursor throws here; the catch logs it and the method falls through to
                // null, as it does for an empty result.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * The result of delete is not checked, so a failed delete goes unnoticed.
     */
    public static void deleteFile(File file) {
        if (file == null) return;
        if (file.exists()) {
            file.delete();
        }
    }

    public static File getOrCreateRootDir(Context context) {
        // A custom directory is used whenever it is not an existing regular file, even if mkdirs
        // fails to create it.
        if (customDir != null && !customDir.isFile()) {
            customDir.mkdirs();
            rootDir = customDir;
            return rootDir;
        }
        File dir;
        // sd卡可用
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //noinspection deprecation
            dir = new File(Environment.getExternalStorageDirectory(), "AudioMixing");
        } else {
            // 使用内部存储
            dir = new File(context.getApplicationContext().getFilesDir(), "AudioMixing");
        }
        if (!dir.exists()) {
            // mkdir creates only the last level, and its result is not checked before the
            // directory is stored.
            dir.mkdir();
            rootDir = dir;
        } else if (dir.isFile()) {
            // The name is taken by a file, so no usable root exists and createTempFile will throw.
            rootDir = null;
        } else {
            rootDir = dir;
        }
        return rootDir;
    }

    public static File createTempFile(int type, int index) {
        if (rootDir == null) {
            throw new IllegalStateException("Root Dir must not be null.");
        }
        if (!rootDir.exists()) {
            rootDir.mkdirs();
        }
        // The name is built from type and index; for example, type 1 and index 2 give
        // "AudioMixing_Temp_1_2.temp".
        File file = new File(rootDir + "/" + "AudioMixing_Temp_" + type + "_" + index + ".temp");
        try {
            // An existing file of the same name is kept and not truncated. On IOException the File
            // is still returned, even though it may not exist.
            file.createNewFile();
            file.exists();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
