package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import app.filter2.MediaUtils;

/**
 * Small static helpers: the EXIF orientation of an image and turning a bitmap upright, dp to px,
 * the one picker toast kept so that a new one replaces it, and whether an asset pack status is
 * final.
 */
public final class ImageOrientation {
    /** The toast the file picker shows last. */
    public static Toast toast;

    /** The EXIF orientation tag of an asset, file or content path. */
    public static int readOrientation(Context context, String filePath) throws IOException {
        InputStream stream = MediaUtils.openStream(context, filePath);
        try {
            return new ExifInterface(stream).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } finally {
            stream.close();
        }
    }

    /** The bitmap turned by the image's EXIF rotation; the bitmap itself when there is none. */
    public static Bitmap applyOrientation(Context context, String filePath, Bitmap bitmap) {
        int degrees;
        try {
            switch (readOrientation(context, filePath)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degrees = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degrees = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degrees = 270;
                    break;
                default:
                    return bitmap;
            }
        } catch (IOException e) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Completed (4), failed (5) or canceled (6): an asset pack in one of these is left alone. */
    public static boolean isTerminalState(int status) {
        return status == 4 || status == 5 || status == 6;
    }
}
