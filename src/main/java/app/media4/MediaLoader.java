/*
 * Builds a media-store cursor query from a MediaConfiguration. The query is a selection string
 * with "?" placeholders and a matching list of arguments. The static filter lists decide which
 * MIME types each show flag pulls in. They start as copies of the default type lists and can be
 * replaced through MediaQuery.setMimeFilter before a loader is built. The columns come from
 * baseProjection plus extra columns chosen by API level and flags, and getContentUri picks the
 * table.
 */
package app.media4;

import android.content.Context;
import android.content.CursorLoader;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;

import app.media3.MediaConfiguration;
import media.storage.MediaStoreHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * A media loader that loads media data from the external store. This is a wrapper class for the
 * {@link CursorLoader} for media.
 */
public final class MediaLoader extends CursorLoader {
    // 过滤不需要的文件类型
    public static final ArrayList<String> imageFilter = new ArrayList<>();
    /**
     * Lists that are read when a query is built; replacing their contents changes every later
     * query, because the loader only copies them into its arguments.
     */
    public static final ArrayList<String> audioFilter = new ArrayList<>();
    public static final ArrayList<String> videoFilter = new ArrayList<>();

    public static final ArrayList<String> imageMimeTypes = new ArrayList<>();
    public static final ArrayList<String> videoMimeTypes = new ArrayList<>();
    public static final ArrayList<String> audioMimeTypes = new ArrayList<>();

    /**
     * Mutable and shared: the static block appends the bucket columns to it, and
     * MediaQuery.queryMediaItem also uses it as its projection.
     */
    public static final LinkedList baseProjection = new LinkedList<>(Arrays.asList(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.HEIGHT,
            MediaStore.Files.FileColumns.WIDTH,
            MediaStore.MediaColumns.DURATION,
            MediaStore.Files.FileColumns.DATE_ADDED
    ));

    static {
        imageMimeTypes.addAll(Arrays.asList("image/jpeg", "image/png", "image/jpg", "image/gif", "image/heic", "image/heif"));
        audioMimeTypes.addAll(Arrays.asList("audio/mpeg", "audio/mp3", "audio/x-ms-wma", "audio/x-wav", "audio/amr", "audio/3gp", "audio/mp4", "audio/mp4a-latm"));
        videoMimeTypes.addAll(Arrays.asList("video/mpeg", "video/mp4", "video/quicktime"));
        // The filters start equal to the defaults, so a query built before any setMimeFilter call
        // uses the full default lists.
        imageFilter.addAll(imageMimeTypes);
        videoFilter.addAll(videoMimeTypes);
        audioFilter.addAll(audioMimeTypes);
        if (MediaStoreHelper.isAndroidQOrLater()) {
            baseProjection.add(MediaStore.Files.FileColumns.BUCKET_ID);
            baseProjection.add(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        } else {
            //noinspection deprecation
            baseProjection.add(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME);
        }
    }

    public static boolean hasWildcardMime(List<String> mimeTypes) {
        for (String mimeType : mimeTypes) {
            if (mimeType.endsWith("/*")) {
                return true;
            }
        }
        return false;
    }

    public MediaLoader(Context context, @NonNull MediaConfiguration config) {
        super(context);
        // Arguments must be added in the same order as their placeholders: the root path pattern,
        // then MIME types, then suffixes, then the exclusion patterns.
        ArrayList<String> selectionArgs = new ArrayList<>();
        StringBuilder selection = new StringBuilder(MediaStore.Files.FileColumns.MIME_TYPE + "!=0");

        // 选取指定数据源文件
        final String rootPath = config.rootPath;
        if (rootPath != null) {
            selection.append(" AND ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ? ");
            selectionArgs.add("%" + rootPath + "%");
        }

        // 加入媒体类型
        if (config.showImages) selectionArgs.addAll(imageFilter);
        if (config.showAudios) selectionArgs.addAll(audioFilter);
        if (config.showVideos) selectionArgs.addAll(videoFilter);

        // 加入媒体类型过滤
        if (selection.length() != 0) {
            selection.append(" and ");
        }
        selection.append("(");
        // Only MIME arguments get a placeholder here, so the root path argument is left out of the
        // count. Example: a root path plus images only with 6 default types gives 7 arguments,
        // size 6, and "mime_type = ?" followed by 5 " or " terms.
        int size = rootPath == null ? selectionArgs.size() : (selectionArgs.size() - 1);
        if (size > 0) {
            selection.append(MediaStore.Files.FileColumns.MIME_TYPE).append(" = ?");
            for (int i = 1; i < size; i++) {
                selection.append(" or ").append(MediaStore.Files.FileColumns.MIME_TYPE).append(" = ?");
            }
        }

        // 加入文件后缀过滤
        String[] extensions = config.suffixes;
        if (config.showFiles) {
            if (extensions != null && extensions.length > 0) {
                if (size > 0) {
                    selection.append(" or ");
                }
                int len = extensions.length;
                selection.append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
                // Dots are stripped, so ".mp3" and "mp3" both become "%.mp3", which matches paths
                // ending in that suffix.
                selectionArgs.add("%." + extensions[0].replace(".", ""));
                for (int i = 1; i < len; i++) {
                    selection.append(" or ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
                    // Writes the stripped suffix back into the caller's config.suffixes array.
                    extensions[i] = extensions[i].replace(".", "");
                    selectionArgs.add("%." + extensions[i]);
                }
            }
        }

        // 没有类型或后缀条件时，分组不加限制
        if (selection.charAt(selection.length() - 1) == '(') {
            selection.append("1");
        }

        // 需要过滤掉的目录
        ArrayList<String> ignoredApexDirs = new ArrayList<>();

        if (ignoredApexDirs.size() > 0) {
            // Each following block first closes the open group with ")" and then opens its own
            // group with "(".
            selection.append(") and (").append(MediaStore.Files.FileColumns.DATA).append(" NOT LIKE ? ");
            selectionArgs.add(ignoredApexDirs.get(0) + "%");
            for (int i = 1, ignoredApexDirsSize = ignoredApexDirs.size(); i < ignoredApexDirsSize; i++) {
                selection.append(" and ").append(MediaStore.Files.FileColumns.DATA).append(" NOT LIKE ? ");
                selectionArgs.add(ignoredApexDirs.get(i) + "%");
            }
        }

        // 过滤 /. 文件
        selection.append(") and (").append(MediaStore.Files.FileColumns.DATA).append(" NOT LIKE ? ");
        // Excludes any path with a component that starts with a dot, for example
        // "/sdcard/.thumbs/a.jpg".
        selectionArgs.add("%/.%");

        //noinspection deprecation
        if (!MediaStoreHelper.isAndroidQOrLater()) {
            // 过滤 disallowQuery 目录
            selection.append(") and (")
                    .append(MediaStore.Files.FileColumns.DATA).append(" NOT LIKE ? ");
            //noinspection deprecation
            selectionArgs.add("%" + Environment.getExternalStorageDirectory() + "/Android/data/%");
        }

        // 过滤 .nomedia 文件
        selection.append(")").append(" AND ").append(MediaStore.Files.FileColumns.TITLE + " NOT LIKE ? ");
        selectionArgs.add("%.nomedia%");

        // 定义一个数据投影，-> 需要 contentProvider 返回的一些列数据
        ArrayList<String> projections = new ArrayList<>(baseProjection);
        if (selection.length() != 0) {
            // Album ids are requested below API 29 or for audio-only queries, which getContentUri
            // sends to the audio table on API 29 and later.
            if ((Build.VERSION.SDK_INT < 29 || (config.showAudios && !config.showFiles && !config.showImages && !config.showVideos))) {
                projections.add(MediaStore.Audio.AudioColumns.ALBUM_ID);
            }

            if (Build.VERSION.SDK_INT < 29 || (!config.showAudios && (config.showFiles || config.showImages || config.showVideos))) {
                projections.add(MediaStore.Files.FileColumns.MEDIA_TYPE);
            }

            setProjection(projections.toArray(new String[0]));
            setUri(getContentUri(config));
            // The sort clause is DATE_MODIFIED followed by config.sortOrder as given, for example
            // "date_modified DESC".
            setSortOrder(MediaStore.Files.FileColumns.DATE_MODIFIED + " " + config.sortOrder);
            setSelection(selection.toString());
            setSelectionArgs(selectionArgs.toArray(new String[0]));
        }
    }

    public static Uri getContentUri(MediaConfiguration config) {
        // Only an audio-only configuration on API 29 or later uses the audio table; every other
        // case queries the general files table.
        if (Build.VERSION.SDK_INT >= 29 && config.showAudios && !config.showFiles && !config.showImages && !config.showVideos) {
            return MediaStore.Audio.Media.getContentUri("external");
        } else {
            return MediaStore.Files.getContentUri("external");
        }
    }
}
