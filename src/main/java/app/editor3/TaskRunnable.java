/*
 * Runs one of three background jobs chosen by kind, with the four constructor arguments cast to
 * whatever that job needs. Kind 0 loads media info for a list of items and routes the result
 * through a ClipListCallback. Kind 1 turns a still image into a short AVC video for a MediaScanner
 * and reports progress back to it. Any other kind retries a thumbnail load with a fallback
 * drawable.
 */
package app.editor3;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.util.Size;
import android.widget.ImageView;

import com.galdafen.addmusictovideo.activities.core.MainActivity;
import com.galdafen.welvatix.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import app.filter2.ClipManager;
import app.filter2.MediaFiles;
import app.filter2.MediaUtils;
import app.welvatix.adapter.AlbumCategoryAdapter;
import app.welvatix.adapter.SongListAdapter;
import app.scan.MediaScanner;
import encoder.FrameEncoder;
import imaging.ImageLoader;
import media.MediaItem;

public final class TaskRunnable implements Runnable {

    /**
     * 0 means a media-info load, 1 means still-to-video encoding, and any other value means the
     * thumbnail retry.
     */
    public final int kind;

    public TaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public void run() {
        switch (kind){
            case 0: {
                ShareIntentHandler presenter = (ShareIntentHandler) first;

                List items = (List) second;

                ExecutorService executor = (ExecutorService) third;

                Handler mainHandler = (Handler) fourth;

                ClipManager repository = ClipManager.getInstance();
                // Without a ClipManager instance or a host controller, nothing is loaded and no
                // callback is made.
                if (repository != null) {
                    EditorFlowController host = presenter.host;
                    if (host != null) {
                        MainActivity activity = host.activity;
                        presenter.loadMediaInfo(activity, repository, items, executor,
                                new ClipListCallback(presenter, repository, mainHandler, activity));
                    }
                }
                break;
            }
            case 1: {
                MediaScanner scanner = (MediaScanner) first;
                MediaItem item = (MediaItem) second;
                Context context = (Context) third;
                EditorFlowController flowController = (EditorFlowController) fourth;
                MediaMuxer muxer = null;
                try {
                    String outputPath = MediaFiles.getTempFile(new File(item.uri.getPath()).getName(), ".mp4")
                            .getAbsolutePath();
                    Bitmap bitmap = MediaUtils.loadThumbnail(context,
                            MediaFiles.isAndroidQOrLater() ? item.uri.toString() : MediaFiles.getPathFromUri(context, item.uri),
                            1440, 1440);
                    // The thumbnail is loaded within 1440×1440, and its width-to-height ratio
                    // picks the output size.
                    Size size = MediaUtils.computeSizeForId(bitmap.getWidth() * 1.0F / bitmap.getHeight(), 3);
                    // 3501 ms becomes 3,501,000 µs, the length the encoder produces.
                    long durationUs = TimeUnit.MILLISECONDS.toMicros(3501L);
                    muxer = new MediaMuxer(outputPath, 0);
                    int width = size.getWidth();
                    int height = size.getHeight();
                    MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, height);
                    format.setInteger("color-format", 2130708361);
                    format.setInteger("frame-rate", 15);
                    format.setInteger("i-frame-interval", 1);
                    // The bitrate is 3.75 bits per pixel per second at 15 fps. For 1080×1920 that
                    // is 15 × 0.25 × 2,073,600 = 7,776,000.
                    format.setInteger("bitrate", (int) (15 * 0.25F * width * height));
                    FrameEncoder encoder = new FrameEncoder(format, durationUs);
                    // keeps feeding the still image until the encoder is done
                    while (encoder.encodeFrame(bitmap, muxer)) {}
                    try {
                        // A metadata failure only marks the item with id -1. Either way, the
                        // finally block counts the item, wakes waiting threads and posts the
                        // scanner's result.
                        MediaScanner.readMetadata(scanner, context, item, outputPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                        item.mediaId = -1L;
                    } finally {
                        scanner.processedCount.incrementAndGet();
                        MediaScanner.wakeWaiters(scanner);
                        MediaScanner.postResult(scanner, flowController);
                    }
                } catch (Exception e) {
                    // If the thumbnail, muxer or encoder setup fails, the item is marked with id -1
                    // and still counted.
                    scanner.processedCount.incrementAndGet();
                    item.mediaId = -1L;
                    MediaScanner.wakeWaiters(scanner);
                    MediaScanner.postResult(scanner, flowController);
                } finally {
                    if (muxer != null) {
                        // The muxer is released on both the success and the failure path.
                        muxer.release();
                    }
                }
                break;
            }
            default: {
                // A thumbnail that failed is loaded once more. An album row falls back to cat_2, a
                // song row (SongListAdapter) to the list's default thumbnail.
                if (first instanceof SongListAdapter) {
                    ImageLoader.load((String) second, (ImageView) third, (Runnable) fourth, null, false,
                            ((SongListAdapter) first).context.getResources().getDrawable(R.drawable.ic_music_list_thumb, null));
                    break;
                }
                // Anything other than a SongListAdapter is treated as an AlbumCategoryAdapter.
                AlbumCategoryAdapter adapter = (AlbumCategoryAdapter) first;
                ImageLoader.load((String) second, (ImageView) third, (Runnable) fourth, null, false,
                        adapter.context.getResources().getDrawable(R.drawable.cat_2, null));
                break;
            }
        }
    }
}
