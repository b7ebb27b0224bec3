/*
 * Holder for title items with a blur preview: it overrides bindImage and chooses one of three
 * paths by adapter position. Position 0 loads an asset thumbnail, and position 1 hands work to a
 * DeferredTask on the holder's own pool. Every later position loads the image as a bitmap,
 * flattens it onto black, optionally blurs it in two parallel passes and posts the result to the
 * main thread. Binding still enters through the base onItemAction, which calls bindImage for
 * TitleParams.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.billing.MixedCallbackHandler;
import app.callbacks.ActivityResultCallback2;
import app.callbacks.ListPresenter;
import app.callbacks.SeekBarCallback;
import app.callbacks.SelectionCallback;
import app.filter2.MediaUtils;
import app.filter2.ParallelBlur;
import app.model.BaseParams;
import app.model.TitleParams;
import app.ui.action.ActionClickListener;
import app.ui.action.DeferredTask;

import com.galdafen.addmusictovideo.views.customviews.RoundedCornersView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BlurImageHolder extends BaseImageHolder {
    /**
     * One cached pool per holder; it creates threads as tasks arrive and reuses idle ones.
     */
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public ActivityResultCallback2 itemListener;
    public final ParallelBlur blurHelper;
    public static final int DEFAULT_VIEW_TYPE2 = 0;

    public BlurImageHolder(@NonNull View itemView, SelectionCallback adapterListener, MixedCallbackHandler clickListener,
     ListPresenter actionListener, ActivityResultCallback2 itemListener, SeekBarCallback seekBarChangeListener, ParallelBlur blurHelper) {
        super(itemView, adapterListener, actionListener);
        this.itemListener = itemListener;
        this.blurHelper = blurHelper;
        image.setOnClickListener(new ActionClickListener(this, 4));
    }


    @SuppressLint("CheckResult")
    @Override
    public final void bindImage(Context context, RoundedCornersView imageView, BaseParams items) {
        final TitleParams titleParams = (TitleParams) items;
        // The badge is hidden first so a recycled holder does not keep it from an earlier item;
        // only the position-1 path shows it again.
        blurBackground.setVisibility(View.INVISIBLE);
        Uri uri;
        int level;
        com.bumptech.glide.request.BaseRequestOptions<?> request;
        com.bumptech.glide.RequestBuilder<Bitmap> bitmapRequest;
        com.bumptech.glide.request.FutureTarget<Bitmap> futureTarget;
        // Position 0 shows the asset named by the tag, at the field's even image size.
        if (getBindingAdapterPosition() == 0) {
            uri = Uri.parse("file:///android_asset/" + titleParams.tag);
            request = com.bumptech.glide.Glide.with(context).load(uri);
            level = imageSize;
            ((com.bumptech.glide.RequestBuilder) request.override(
                    level,
                    level
            )).into(imageView);
        } else if (getBindingAdapterPosition() == 1) {
            // Position 1 work runs on the pool through a DeferredTask of kind 1, and the badge
            // shows at once unless the tag starts with background_blur.
            executor.submit(new DeferredTask(context, titleParams, this, 1));
            if (!titleParams.tag.startsWith("background_blur")) {
                blurBackground.setVisibility(View.VISIBLE);
            }
        } else {
            // Thumbnail edge is 75 px when the level is above 1 and a blur will run, else 150 px.
            // This local shadows the imageSize field.
            final int imageSize = titleParams.level > 1 ? 75 : 150;
            com.bumptech.glide.request.RequestOptions padding100 = new com.bumptech.glide.request.RequestOptions();
            padding100.override(imageSize, imageSize);
            // ALL keeps both the source data and the resized result in Glide's disk cache.
            padding100.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            // With visible set, the tag is parsed as a Uri; otherwise the raw string is Glide's
            // model.
            Object tag = titleParams.visible ? Uri.parse(titleParams.tag) : titleParams.tag;
            // Hardware bitmaps are excluded because the listener reads pixels with getPixels,
            // which hardware-backed bitmaps do not allow.
            bitmapRequest = com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(tag)
                    .apply(padding100)
                    .disallowHardwareConfig()
                    .listener(new RequestListener<Bitmap>() {
                        @Override
                        public final boolean onResourceReady(Bitmap o, Object model, Target<Bitmap> target,
                                DataSource dataSource, boolean isFirstResource) {
                            // The Glide bitmap is flattened into bluringSource; the blur then
                            // works only on an int array copied from it.
                            Bitmap bluringSource = MediaUtils.flattenOnBlack(o);
                            int radius = titleParams.level;

                            Bitmap blurBitmap;
                            // A level of 1 or below skips blurring and shows the flattened bitmap
                            // itself.
                            if (radius > 1) {
                                // Two blur passes over the pixels, each split into one task per thread
                                int width = bluringSource.getWidth();
                                int height = bluringSource.getHeight();
                                int[] pixels = new int[width * height];
                                bluringSource.getPixels(pixels, 0, width, 0, 0, width, height);
                                // All tasks share one pixel array and differ only by index i, and
                                // the final argument marks pass 1 or 2.
                                int threadCount = ParallelBlur.threadCount;
                                ArrayList<ParallelBlur.BlurTask> firstPassTasks = new ArrayList<>(threadCount);
                                ArrayList<ParallelBlur.BlurTask> secondPassTasks = new ArrayList<>(threadCount);
                                for (int i = 0; i < threadCount; i++) {
                                    firstPassTasks.add(new ParallelBlur.BlurTask(pixels, width, height, radius, threadCount, i, 1));
                                    secondPassTasks.add(new ParallelBlur.BlurTask(pixels, width, height, radius, threadCount, i, 2));
                                }
                                try {
                                    ExecutorService blurExecutor = ParallelBlur.executor;
                                    // invokeAll returns only after every first-pass task has
                                    // finished, so the second pass never reads pixels the first is
                                    // still writing.
                                    blurExecutor.invokeAll(firstPassTasks);
                                    blurExecutor.invokeAll(secondPassTasks);
                                    blurBitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
                                } catch (InterruptedException e) {
                                    // An interrupted wait leaves no blurred result, and null is
                                    // handed on.
                                    blurBitmap = null;
                                }
                            } else {
                                blurBitmap = bluringSource;
                            }

                            // Update the view on the main thread, unless the holder has been
                            // bound to another item meanwhile
                            final Bitmap shownBitmap = blurBitmap;
                            new Handler(Looper.getMainLooper()).post(() -> {
                                if (item == titleParams) new TaskRunnable(imageView, shownBitmap, bluringSource, 0).run();
                            });
                            // Returning false lets Glide go on and deliver the bitmap to its own
                            // target.
                            return false;
                        }

                        @Override
                        public final boolean onLoadFailed(@Nullable GlideException exception, Object model,
                                Target<Bitmap> target, boolean isFirstResource) {
                            // A failed load is left to Glide's default handling; the image view is
                            // not touched.
                            return false;
                        }
                    });
            Objects.requireNonNull(bitmapRequest);
            // submit loads into a FutureTarget instead of the view, so the view is filled only by
            // the posted TaskRunnable; the future is not waited on here.
            futureTarget = bitmapRequest.submit();
        }
    }

    /**
     * Adds nothing to the base bind, which reaches bindImage for title items.
     */
    @Override
    public final void onItemAction(BaseParams data, int position) {
        super.onItemAction(data, position);
    }

}
