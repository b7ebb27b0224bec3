/*
 * Shows the frames of a list of video clips as one horizontal strip, framed by a start item and an
 * end item whose widths come from startWidth and endWidth. Adapter positions run from the start
 * item, through every frame of clip 0, then clip 1 and so on, to the end item. findFrame turns a
 * middle position back into a clip index and a frame index. Binding a frame item starts a Glide
 * bitmap load of that clip's frame into a fresh FrameTarget kept on the holder, and onViewRecycled
 * clears that target. bindFrame then styles the FrameView from the shared frameParams and
 * selectedPosition.
 */
package com.galdafen.videotimeline.widget;

import android.app.Activity;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.videotimeline.FrameView;
import com.galdafen.videotimeline.R;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import model.Frame;
import model.FramePosition;
import model.VideoClip;

import java.util.List;

import com.bumptech.glide.request.RequestOptions;

public final class FrameAdapter extends RecyclerView.Adapter {

    public static class FrameBaseViewHolder extends RecyclerView.ViewHolder {
        public FrameBaseViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final class FrameStartViewHolder extends FrameBaseViewHolder {
        public FrameStartViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final class FrameEndViewHolder extends FrameBaseViewHolder {
        public FrameEndViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final class FrameItemViewHolder extends FrameBaseViewHolder {
        public FrameView frameView;
        /**
         * Target of the load started by the latest bind; a new one is set on every bind, and it is
         * set to null once the holder is recycled.
         */
        @Nullable public FrameTarget target;

        public FrameItemViewHolder(@NonNull View view) {
            super(view);
            frameView = view.findViewById(R.id.frame_view);
        }

        /**
         * Returns false for a null context and for an Activity that is finishing or destroyed, and
         * true for any other context; callers use it to skip Glide calls for an Activity that is
         * going away.
         */
        public final boolean isContextAlive(Context context) {
            if (context == null){ return false;}
            if(context instanceof Activity){
                Activity a = (Activity)context;
                return !a.isFinishing() && !a.isDestroyed();
            }
            return true;
        }
    }

    public FrameAdapter(Context context, List<VideoClip> frames) {
        frameParams = new FrameView.Params(context);
        this.frames = frames;
    }

    /**
     * Drawing parameters shared by every FrameView this adapter binds, built once from the
     * constructor's context.
     */
    public FrameView.Params frameParams;
    public List<VideoClip> frames;
    /**
     * Widths in pixels for the start and end items, applied on bind; the default -1 equals the
     * MATCH_PARENT layout constant.
     */
    public int startWidth = -1;
    public int endWidth   = -1;
    /**
     * Index of a clip in frames, not an adapter position; every frame of that clip is drawn as
     * selected.
     */
    public int selectedPosition;

    // all frames of every clip, plus the start and end items
    @Override
    public final int getItemCount() {
        // Example: clips of 3 and 2 frames give 3 + 2 + 2 = 7 positions, while an empty list gives
        // 2, just the start and end items.
        int result = 0;
        for(VideoClip frameGroup: frames) {
            result += frameGroup.getFrameCount();
        }

        result += 2;
        return result;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than start and end gets the general frame layout.
        if(viewType == ITEM_START) {
            view = inflater.inflate(R.layout.timeline_item_startview, parent, false);
            return new FrameStartViewHolder(view);
        }

        if(viewType == ITEM_END) {
            view = inflater.inflate(R.layout.timeline_item_endview, parent, false);
            return new FrameEndViewHolder(view);
        }

        view = inflater.inflate(R.layout.timeline_item_generalview, parent, false);
        return new FrameItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        FrameBaseViewHolder baseYeah = (FrameBaseViewHolder)holder;

        // Start and end items only take a width; they load no image.
        if(position == 0){
            baseYeah.itemView.getLayoutParams().width = startWidth;
        }
        else if(position == getItemCount() - 1){
            baseYeah.itemView.getLayoutParams().width = endWidth;
        }
        else {
            // findFrame cannot return null here, because position 0, the last position and an
            // empty list are all handled by the branches above.
            FramePosition pair = findFrame(position);
            int frameGroupIndex = pair.clipIndex;
            int frameIndex = pair.frameIndex;

            VideoClip frameGroup = frames.get(frameGroupIndex);

            Frame frame = frameGroup.frames.get(frameIndex);

            FrameItemViewHolder regularViewHolder = (FrameItemViewHolder)baseYeah;
            // A new target per bind; this is the object that onViewRecycled later clears.
            regularViewHolder.target = new FrameTarget(regularViewHolder);
            // The dimension is used as both width and height, so Glide decodes a square bitmap of
            // that size.
            int thumbnailWidth = (int)(regularViewHolder.itemView.getContext().getResources().getDimension(R.dimen.frame_image_desired_size));

            // frame.time is passed as the VideoDecoder target frame, which the decoder reads in
            // microseconds, and OPTION_CLOSEST_SYNC takes the sync frame nearest that time, so the
            // image may come from slightly before or after it.
            RequestOptions options = new RequestOptions()
                    .set(VideoDecoder.TARGET_FRAME, frame.time)
                    .override(thumbnailWidth, thumbnailWidth)
                    .set(VideoDecoder.TARGET_FRAME, frame.time)
                    .set(VideoDecoder.FRAME_OPTION, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .set(GifOptions.DISABLE_ANIMATION, true);

            Context context = regularViewHolder.frameView.getContext();
            // For a finishing or destroyed Activity no bitmap is requested, but the width and
            // flags below are still applied.
            if (regularViewHolder.isContextAlive(context)) {
                Glide.with(context)
                        .asBitmap()
                        .apply(options)
                        .load(frameGroup.uri)
                        .into(regularViewHolder.target);
            }

            // The item width comes from the frame itself, so frames can differ in width.
            baseYeah.itemView.getLayoutParams().width = frame.width;
            bindFrame(regularViewHolder, frameGroupIndex, frameIndex);
        }

    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {

        FrameBaseViewHolder viewHolder = (FrameBaseViewHolder) holder;
        super.onViewRecycled(viewHolder);
        if (viewHolder instanceof FrameItemViewHolder) {
            FrameItemViewHolder frameViewHolder = (FrameItemViewHolder)viewHolder;
            Context context = frameViewHolder.frameView.getContext();
            // Clearing cancels the pending load for this target, so a bitmap that arrives late is
            // not drawn after the holder is bound to another frame.
            if (frameViewHolder.isContextAlive(context)) {
                Glide.with(context).clear(frameViewHolder.target);
            }
            frameViewHolder.target = null;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        if (position == 0) { return ITEM_START; }
        if (position == getItemCount() - 1) { return ITEM_END; }
        return  ITEM_FRAME;
    }

    public final void bindFrame(FrameItemViewHolder itemViewHolder, int frameGroupIndex, int frameIndex) {
        VideoClip frameGroup = frames.get(frameGroupIndex);
        FrameView frameView = itemViewHolder.frameView;
        frameView.setParams(frameParams);
        // Selection is per clip, and the first and last flags mark the clip's edges: frame 0 and
        // the clip's last frame index.
        frameView.setSelectedFrame((frameGroupIndex == selectedPosition));
        frameView.setFirstView((frameIndex == 0));
        frameView.setLastView((frameGroup.getLastFrameIndex() == frameIndex));
    }

    /**
     * View type values; getItemViewType gives only the start and end types to the two edge
     * positions.
     */
    private static final int ITEM_FRAME = 0;
    private static final int ITEM_START = 1;
    private static final int ITEM_END   = 2;

    // maps an adapter position to the clip and the frame inside that clip
    public final FramePosition findFrame(int itemIndex) {
        FramePosition result = null;
        // Returns null for an empty clip list and for the start and end positions.
        if(frames.size() >= 1) {
            if (itemIndex != 0 && itemIndex != getItemCount() - 1) {
                int selectedClipIndex = -1;
                // Subtract the start item, then walk the clips, subtracting each clip's frame
                // count until the remaining index falls inside a clip. Example: with clips of 3
                // and 2 frames, position 4 gives 3; clip 0 has 3 frames, so 3 becomes 0 and the
                // walk moves on; 0 lies inside clip 1, so the result is clip 1, frame 0.
                int selectedClipFrameIndex = itemIndex - 1;
                for (int index = 0; index < frames.size(); index++) {
                    VideoClip clip = frames.get(index);
                    int clipFrameCount = clip.getFrameCount();
                    if (selectedClipFrameIndex >= clipFrameCount) {
                        selectedClipFrameIndex = selectedClipFrameIndex - clipFrameCount;
                        selectedClipIndex = index;
                    } else {
                        selectedClipIndex = index;
                        break;
                    }
                }
                result = new FramePosition(selectedClipIndex, selectedClipFrameIndex, 0);
            }
        }

        return result;
    }

}
