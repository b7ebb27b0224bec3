package app.image;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import app.sync.LockObject;

import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class ImageDecoderContext {
    /**
     * Every context shares this one instance, because options is always assigned it.
     */
    public static final LockObject DEFAULT_OPTIONS = new LockObject();
    public final BitmapPool bitmapPool;
    public final ArrayPool arrayPool;
    public final List<ImageHeaderParser> parsers;
    public final ContentResolver contentResolver;
    public final LockObject options = ImageDecoderContext.DEFAULT_OPTIONS;

    /**
     * Constructor.
     *
     * @param contentResolver the content resolver
     * @param parsers         the list of image header parsers
     * @param bitmapPool      the bitmap pool
     * @param arrayPool       the byte array pool
     */
    public ImageDecoderContext(List<ImageHeaderParser> parsers, BitmapPool bitmapPool, ArrayPool arrayPool, ContentResolver contentResolver) {
        // Arguments are stored as given, and the parsers list is not copied.
        this.bitmapPool = bitmapPool;
        this.arrayPool = arrayPool;
        this.contentResolver = contentResolver;
        this.parsers = parsers;
    }
}
