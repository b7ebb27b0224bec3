/*
 * Stores each bitmap Glide delivers in the owning VideoTimelineView.Thumbnail's image field, then
 * invalidates that thumbnail's timelineView so it redraws with the new image. onLoadCleared is
 * empty, so clearing the load leaves image as it was.
 */
package com.galdafen.videotimeline.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ThumbnailTarget extends CustomTarget<Bitmap> {
    public final VideoTimelineView.Thumbnail owner;

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {

    }

    public ThumbnailTarget(VideoTimelineView.Thumbnail owner) {
        this.owner = owner;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap o, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = o;
        owner.image = bitmap;
        owner.timelineView.invalidate();
    }
}
