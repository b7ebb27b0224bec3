/*
 * Receives the frame bitmaps that FrameAdapter loads through Glide and passes each one to the
 * owning view holder's FrameView through setFrame. Clearing the load leaves the view untouched,
 * because onLoadCleared is empty.
 */
package com.galdafen.videotimeline.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class FrameTarget extends CustomTarget<Bitmap> {
    public final FrameAdapter.FrameItemViewHolder owner;

    @Override
    public final void onLoadCleared(@Nullable Drawable drawable) {

    }

    public FrameTarget(FrameAdapter.FrameItemViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onResourceReady(@NonNull Bitmap o, @Nullable Transition<? super Bitmap> transition) {
        Bitmap bitmap = o;
        owner.frameView.setFrame(bitmap);
    }
}
