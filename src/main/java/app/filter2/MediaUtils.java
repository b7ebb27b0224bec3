/*
 * Gathers static helpers for the video editor. They keep a text view inside the screen, list frame
 * rates and compute even output sizes from a QualityPreset, and snap aspect ratios to known canvas
 * ratios. Others read media metadata, check storage permissions and format durations. Thumbnail
 * loading calls openStream twice, once for the bounds and once for a sampled decode, applies EXIF
 * rotation, limits the size, makes both sides even and draws the result over black with
 * flattenOnBlack. Numeric helpers map values between ranges.
 */
package app.filter2;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.util.Size;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.TooltipCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.MixedCallbackHandler;
import app.editor.model.CanvasRatio;
import app.editor.model.FrameRate;
import app.editor.model.QualityPreset;
import app.model.CanvasInfo;
import app.util.ImageOrientation;
import com.galdafen.addmusictovideo.activities.LandingActivity;
import com.galdafen.addmusictovideo.amtvapplication.AddMusicToVideoApplication;
import com.google.android.material.tabs.TabLayout;
import permissions.StoragePermissions;
import ratingdialog.CrashlyticsLogger;
import app.share.FormatItem;
import media.MediaItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class MediaUtils {

    public static final Size previewSize = new Size(1080, 1080);

    static {
        new Size(720, 720);
    }

    public static final int spanCount = 3;
    public static final int minSpanCount = spanCount - 1;

    /**
     * Keeps the view fully between 0 and LandingActivity.displayFlags, which serves as the right
     * edge. For example, with displayFlags 1080 and a view 200 wide, trimX 950 becomes 880, and -5
     * becomes 0.
     */
    public static float clampTrimX(TextView textView, float trimX) {
        CrashlyticsLogger.printLine("trimx " + trimX);
        if (trimX < 0) {
            return 0;
        } else if (trimX + textView.getWidth() > LandingActivity.displayFlags) {
            return LandingActivity.displayFlags - textView.getWidth();
        }
        return trimX;
    }

    /**
     * Returns one entry per FrameRate in declaration order. Rates above maxAllowedFps stay in the
     * list but are marked disabled.
     */
    public static List<FormatItem> buildFormatList(int maxAllowedFps) {
        List<FormatItem> list = new ArrayList<>();
        for (FrameRate fr : FrameRate.values()) {
            FormatItem item = new FormatItem(fr);
            item.enabled = fr.fps <= maxAllowedFps;
            list.add(item);
        }
        return list;
    }

    /**
     * If several presets share the id, the last one wins. With no match, null is passed on, and
     * computeOutputSize throws a NullPointerException when it reads quality.height.
     */
    public static Size computeSizeForId(float aspect, int formatId) {
        QualityPreset selectedPreset = null;
        for (QualityPreset qp : QualityPreset.values()) {
            if (qp.id == formatId) {
                selectedPreset = qp;
            }
        }
        return computeOutputSize(aspect, selectedPreset);
    }

    /**
     * Starts from a square whose side is quality.height, and returns that square when the aspect
     * is within 0.0001 of 1. For portrait, the width stays at quality.height and the height
     * becomes width / aspect. That height is rounded up to an even number and capped at
     * quality.width, and if the cap applies the width is worked out again from it. Landscape
     * mirrors this. For example, with height 720 and width 1280: aspect 2.0 gives 1440, which is
     * capped to a 1280x640 result; aspect 0.5 gives a 640x1280 result.
     */
    public static Size computeOutputSize(float aspect, QualityPreset quality) {
        int targetWidth;
        int targetHeight;
        Size size = new Size(quality.height, quality.height);
        if (Math.abs(1 - aspect) <= 0.0001) {
            return size;
        }
        if (aspect < 1.0) {
            targetWidth = size.getWidth();
            targetHeight = (int) (size.getWidth() / (aspect));
            // Adding the remainder of 1 rounds an odd side up to the next even number. Positive
            // sides are never rounded down.
            int h = targetHeight % 2;
            if (h != 0) {
                targetHeight = targetHeight + h;
            }
            if (targetHeight > quality.width) {
                targetHeight = quality.width;
                targetWidth = (int) (aspect * (targetHeight));
                int w = targetWidth % 2;
                if (w != 0) {
                    targetWidth = targetWidth + w;
                }
            }
        } else {
            targetHeight = size.getHeight();
            targetWidth = (int) (size.getHeight() * (aspect));
            int w = targetWidth % 2;
            if (w != 0) {
                targetWidth = targetWidth + w;
            }
            if (targetWidth > quality.width) {
                targetWidth = quality.width;
                targetHeight = (int) (targetWidth / (aspect));
                int h = targetHeight % 2;
                if (h != 0) {
                    targetHeight = targetHeight + h;
                }
            }
        }
        return new Size(targetWidth, targetHeight);
    }

    /**
     * When a crop type with a non-zero id is set, its ratio replaces the canvas ratio. The loop
     * then returns the first CanvasRatio, by ids from 0 to the ratio count minus 1 and skipping
     * ids 11, 12 and 13, that lies within 0.01. For example, a base of 1.770 snaps to a ratio of
     * 1.775. If no ratio is that close, the base ratio is returned unchanged.
     */
    public static float nearestAspectRatio(CanvasInfo canvasInfo) {
        float baseAspectRatio;
        baseAspectRatio = canvasInfo.getAspectRatio();
        if (canvasInfo.cropItemType != null && canvasInfo.cropItemType.id != 0) {
            baseAspectRatio = canvasInfo.cropItemType.ratio;
        }
        int maxCount = CanvasRatio.all().size();
        for (int i = 0; i < maxCount; i++) {
            CanvasRatio ratio_ = CanvasRatio.fromId(i);
            if (ratio_.id != 13 && ratio_.id != 12 && ratio_.id != 11) {
                if (Math.abs(baseAspectRatio - ratio_.ratio) <= 0.01f) {
                    return ratio_.ratio;
                }
            }
        }
        return baseAspectRatio;
    }

    /**
     * Any exception gives null. That includes a missing or non-numeric duration, because
     * Long.parseLong runs inside the try. The retriever is released in the finally block on every
     * path. path and name are set only when MediaFiles resolves a local path, and name is the text
     * after the last separator. mediaType is always set to 2.
     */
    public static MediaItem readMediaInfo(@NonNull Context context, @NonNull Uri uri) {
        try {
            MediaItem baseItem = new MediaItem();
            baseItem.uri = uri;

            MediaMetadataRetriever metaData = new MediaMetadataRetriever();
            try {
                metaData.setDataSource(context, uri);

                String localFilePath = MediaFiles.getPathFromUri(context, uri);
                if (localFilePath != null) {
                    baseItem.path = localFilePath;
                    baseItem.name = localFilePath.substring(localFilePath.lastIndexOf(File.separator) + 1);
                }

                String mimeType = metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_MIMETYPE);
                baseItem.mimeType = mimeType;
                baseItem.mimeType = mimeType;

                String trackDurationStr = metaData.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                baseItem.duration = Long.parseLong(trackDurationStr);

                baseItem.mediaType = 2;

                return baseItem;
            } finally {
                metaData.release();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * On API 33 and above, both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted; below
     * that, WRITE_EXTERNAL_STORAGE must be. In both cases StoragePermissions.isStorageGranted must
     * also return true.
     */
    public static boolean hasMediaPermission(Context context) {
        boolean storageGranted;
        if (Build.VERSION.SDK_INT >= 33) {
            storageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED;
        } else {
            storageGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return storageGranted && StoragePermissions.isStorageGranted(context);
    }

    /**
     * 600x800 equals the size limits hard-coded in loadThumbnail, so here the sample size and the
     * later limit aim at the same box.
     */
    public static Bitmap loadDefaultThumbnail(Context context, String filePath) {
        return loadThumbnail(context, filePath, 600, 800);
    }

    /**
     * Negative input counts as 0. Minutes and seconds are the remainders after whole hours and
     * whole minutes. Below one hour, 125000 ms gives "2 min 05 sec"; from one hour on, 3725000 ms
     * gives "1 hr 02 min 05 sec".
     */
    @SuppressLint("DefaultLocale")
    public static String formatDurationText(long durationMs) {
        long millis = durationMs <= 0 ? 0 : durationMs;
        String result;
        if (millis < 3600000) {
            result = String.format("%d min %02d sec", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        } else {
            result = String.format("%d hr %02d min %02d sec", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        return result;
    }

    /**
     * Splits the time the same way as formatDurationText but shows it as a clock: 125000 ms gives
     * 2:05, and 3725000 ms gives 1:02:05.
     */
    @SuppressLint("DefaultLocale")
    public static String formatDurationClock(long millisRaw) {
        long millis = millisRaw <= 0 ? 0 : millisRaw;
        String timeDisplay;
        if (millis < 3600000) {
            timeDisplay = String.format("%d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        } else {
            timeDisplay = String.format("%d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                    TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        return timeDisplay;
    }

    // Removes the long-press tooltips from all tabs
    public static void clearTabTooltips(@NonNull TabLayout tabLayout) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TooltipCompat.setTooltipText(tab.view, null);
            }
        }
    }

    public static MixedCallbackHandler createScrollPager(RecyclerView recyclerView, LinearLayoutManager layoutManager) {
        return new MixedCallbackHandler(layoutManager, recyclerView, spanCount);
    }

    public static Bitmap loadThumbnail(Context context, String filePath, int width, int height) {
        // orientation only records whether the EXIF tag asks for a rotation; the rotation itself
        // is done by ImageOrientation.applyOrientation. If reading the tag fails, the value stays
        // 0 and the image is not rotated.
        int orientation = 0;
        try {
            int exifOrientation = ImageOrientation.readOrientation(context, filePath);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    orientation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    orientation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    orientation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap thumb = null;
        try {
            // The first decode reads only the bounds, so no pixels are allocated. The stream is
            // opened again for the second decode because the first one has consumed it.
            InputStream is = openStream(context, filePath);
            BitmapFactory.Options dbo = new BitmapFactory.Options();
            dbo.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, dbo);
            is.close();
            int originalWidth = dbo.outWidth;
            int originalHeight = dbo.outHeight;
            is = openStream(context, filePath);
            BitmapFactory.Options thumbOptions = new BitmapFactory.Options();
            thumbOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // Uses the larger whole-number ratio of source size to target size. For example, a
            // 4000x3000 source with 600x800 gives max(6, 3) = 6. BitmapFactory treats values below
            // 1 as 1 and rounds others down to a power of two.
            thumbOptions.inSampleSize = Math.max(originalWidth / width, originalHeight / height);
            Bitmap decodedThumb = BitmapFactory.decodeStream(is, null, thumbOptions);
            is.close();
            if (decodedThumb != null) {
                if (orientation != 0) {
                    decodedThumb = ImageOrientation.applyOrientation(context, filePath, decodedThumb);
                }
                if (decodedThumb != null) {
                    int maxHeight = 800;
                    int maxWidth = 600;
                    // A height over 800 is scaled to 800, with the width kept in proportion and
                    // rounded up to even; otherwise a width over 600 is scaled to 600. For
                    // example, 750x1000 becomes 600x800, and 1000x1000 becomes 800x800, because
                    // only the height branch runs.
                    if (decodedThumb.getHeight() > maxHeight) {
                        int scaledWidth = (int) ((float) maxHeight / decodedThumb.getHeight() * decodedThumb.getWidth());
                        thumb = Bitmap.createScaledBitmap(decodedThumb,
                                scaledWidth % 2 == 1 ? scaledWidth + 1 : scaledWidth,
                                maxHeight % 2 == 1 ? ++maxHeight : maxHeight,
                                true);
                    } else if (decodedThumb.getWidth() > maxWidth) {
                        int scaledHeight = (int) ((float) maxWidth / decodedThumb.getWidth() * decodedThumb.getHeight());
                        thumb = Bitmap.createScaledBitmap(decodedThumb,
                                maxWidth % 2 == 1 ? ++maxWidth : maxWidth,
                                scaledHeight % 2 == 1 ? scaledHeight + 1 : scaledHeight,
                                true);
                    } else {
                        thumb = decodedThumb;
                    }
                }
                // The decoded bitmap is freed only when scaling produced a new bitmap; in the else
                // branch thumb is the decoded bitmap itself.
                if (!thumb.equals(decodedThumb)) {
                    decodedThumb.recycle();
                }
                // Pads any odd side up to even by rescaling, for example 533x800 to 534x800. This
                // covers the branch that keeps the decoded size unchanged.
                if (thumb.getWidth() % 2 == 1 || thumb.getHeight() % 2 == 1) {
                    Bitmap padded = Bitmap.createScaledBitmap(thumb,
                            thumb.getWidth() % 2 == 1 ? thumb.getWidth() + 1 : thumb.getWidth(),
                            thumb.getHeight() % 2 == 1 ? thumb.getHeight() + 1 : thumb.getHeight(),
                            true);
                    thumb.recycle();
                    thumb = padded;
                }
            } else {
                // This exception leaves the method, because only IOException is caught below.
                throw new NullPointerException();
            }
            // The black copy becomes the result, and the intermediate bitmap is freed unless it
            // was already recycled.
            Bitmap finalThumb = flattenOnBlack(thumb);
            if (!thumb.isRecycled()) {
                thumb.recycle();
            }
            return finalThumb;
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        // Reached only after an IOException. A blank ARGB_8888 bitmap of the requested size is
        // returned instead of null.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static AddMusicToVideoApplication getAppInstance(Context context) {
        return (AddMusicToVideoApplication) context.getApplicationContext();
    }

    /**
     * Maps value linearly from the range [min, max] to [out_min, out_max], computing in double and
     * truncating toward zero. For example, 50 in [0, 100] mapped to [0, 1000] gives 500. When min
     * equals max, the double division gives infinity or NaN, which casts to a saturated long or to
     * 0.
     */
    public static long mapRange(long value, long min, long max, long out_min, long out_max) {
        return (long) ((double) (value - min) * (out_max - out_min) / (max - min) + out_min);
    }

    /**
     * The path is tried as an asset first. Only if that fails is it read by prefix: "content" goes
     * through the content resolver, "file" is parsed as a file uri, and anything else is opened
     * as a plain file. Errors from the fallback propagate, and the caller must close the stream.
     */
    public static InputStream openStream(Context context, String assetPath) throws IOException {
        InputStream stream;
        try {
            stream = context.getAssets().open(assetPath);
        } catch (IOException assetNotFound) {
            try {
                // These are plain prefix tests on the string, so any non-asset path starting with
                // "content" or "file" goes to the content resolver. A file uri works there because
                // the resolver accepts the file scheme.
                if (assetPath.startsWith("content")) {
                    stream = context.getContentResolver().openInputStream(Uri.parse(assetPath));
                } else if (assetPath.startsWith("file")) {
                    stream = context.getContentResolver().openInputStream(Uri.parse(assetPath));
                } else {
                    stream = new FileInputStream(assetPath);
                }
            } catch (IOException e) {
                throw e;
            }
        }
        return stream;
    }

    /**
     * Returns an empty array when listing throws an IOException.
     */
    public static String[] listAssets(String assetPath, Resources resources) {
        AssetManager assetManager = resources.getAssets();
        String[] assetList = new String[]{};
        try {
            assetList = assetManager.list(assetPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return assetList;
    }

    /**
     * Scales a factor to a whole number out of 3000, truncating. For example, 0.5 gives 1500, and
     * 0.3333 gives 999.
     */
    public static int scaleByFactor(float factor) {
        return 0 + (int) (3000 * factor);
    }

    /**
     * Draws src onto a new bitmap of the same size and config that is filled with opaque black, so
     * transparent areas come out black. src itself is left untouched and stays with the caller.
     */
    public static Bitmap flattenOnBlack(Bitmap src) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), src.getConfig());
        Canvas c = new Canvas(out);
        c.drawColor(0xFF000000);
        c.drawBitmap(src, new Matrix(), null);
        return out;
    }
}
