/*
 * Lists video clips as a row of thumbnails with a joiner item before, between and after them, plus
 * a start and an end spacer item. For n clips, with n above 0, there are 2n + 3 positions: the
 * start item at 0, joiners at odd positions, clip i at position 2i + 2 and the end item at 2n + 2.
 * isVideoPosition and toVideoIndex convert between positions and item indexes. selectedPosition
 * holds the selected clip's item index, and binding uses it to add edit options to that clip and
 * an add icon to the joiners on each side. Images load through Glide in loadImage and are cleared
 * in onViewRecycled.
 */
package com.galdafen.videotimeline.widget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.videotimeline.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import actions.EditClickListener;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.ui.action.ActionClickListener;
import app.ui.action.ClickDispatcher;
import app.ui.action.ViewClickListener;
import model.VideoClip;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import com.bumptech.glide.request.RequestOptions;

public final class VideoItemAdapter extends RecyclerView.Adapter {
    /**
     * The clips shown; selectedPosition and toVideoIndex refer to indexes in this list.
     */
    public List<VideoClip> items = new ArrayList<>();
    /**
     * Used during binding to read dimension resources.
     */
    public Context context;
    /**
     * Full widths for the start and end items; onBindViewHolder subtracts one joiner width before
     * applying them.
     */
    public int startWidth = -1;
    public int endWidth   = -1;
    /**
     * Must be a VideoItemListView when clearSelection runs, because it is cast to that type there.
     */
    public Listener listener;
    /**
     * Index into items of the selected clip, or -1 when nothing is selected.
     */
    public int selectedPosition = -1;
    public VideoItemListView.ItemListener itemListener;

    public VideoItemAdapter(Context context) {
        this.context = context;
    }

    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public final boolean isContextAlive(Context context) {
            if (context == null){ return false;}
            if(context instanceof Activity){
                Activity a = (Activity)context;
                return !a.isFinishing() && !a.isDestroyed();
            }
            return true;
        }

        /**
         * Clears the view's drawable first, then loads the drawable resource if one is given and
         * the uri otherwise. A non-null size makes Glide decode a square bitmap of that many
         * pixels. If the context check fails, nothing loads and the view stays empty.
         */
        public final void loadImage(ImageView view, @DrawableRes Integer drawable, Uri image, @Px Integer size) {
            view.setImageDrawable(null);
            RequestOptions options = new RequestOptions();

            if(size != null) {
                options.override(size, size);
            }
            options.diskCacheStrategy(DiskCacheStrategy.ALL);

            Context context = view.getContext();
            if (isContextAlive(context)) {
                RequestManager requestManager = Glide.with(context);
                Object model = drawable == null ? image : drawable;
                requestManager.asBitmap().apply(options).load(model).into(view);
            }
        }

        /**
         * Cancels any Glide load into the view and releases its resource, unless the view's
         * Activity is finishing or destroyed.
         */
        public final void clearImage(ImageView view) {
            Context context = view.getContext();
            if (isContextAlive(context)) {
                RequestManager requestManager = Glide.with(context);
                requestManager.clear(view);
            }
        }

        public BaseViewHolder(@NonNull View view) { super(view); }
    }

    public final class VideoViewHolder extends BaseViewHolder {
        public ImageView thumbImage;
        public ImageView typeIcon;
        public TextView durationText;
        public View editOptionsView;
        /**
         * Exposes the private video view type value on the holder.
         */
        public static final int VIEW_TYPE_VIDEO = ITEM_VIDEO;
        public final VideoItemAdapter outer = VideoItemAdapter.this;
        public final VideoItemAdapter adapter = VideoItemAdapter.this;

        public VideoViewHolder(@NonNull View view) {
            super(view);
            thumbImage = view.findViewById(R.id.thumb_image);
            typeIcon = view.findViewById(R.id.type_icon);
            durationText = view.findViewById(R.id.duration_text);
            view.setOnClickListener(new ViewClickListener(this, 10));

        }
    }

    /**
     * Does nothing when nothing is selected; otherwise reports -1 to the listener and rebinds
     * every item, so the edit options and add icons are redrawn without a selection.
     */
    public final void clearSelection() {
        if(hasSelection()) {
            selectedPosition = -1;
            if(listener != null){
                ((VideoItemListView) listener).onSelectionChanged(-1, false);
            }
            notifyDataSetChanged();
        }
    }

    public final class JoinerViewHolder extends BaseViewHolder {
        public ImageView joinerIcon;
        public static final int VIEW_TYPE_JOINER = ITEM_JOINER;
        public final VideoItemAdapter adapter = VideoItemAdapter.this;

        public JoinerViewHolder(@NonNull View view) {
            super(view);
            joinerIcon = view.findViewById(R.id.joiner_icon);
            view.setOnClickListener(new ViewClickListener(this, 9));
        }
    }


    public static final class StartViewHolder extends BaseViewHolder {
        public StartViewHolder(@NonNull View view) {
            super(view);
        }
    }

    public static final class EndViewHolder extends BaseViewHolder {
        public EndViewHolder(@NonNull View view) {
            super(view);
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // Any view type other than start, end and joiner gets the video layout.
        if(viewType == ITEM_START) {
            view = inflater.inflate(R.layout.timeline_item_startview, parent, false);
            return new StartViewHolder(view);
        }else if(viewType == ITEM_END) {
            view = inflater.inflate(R.layout.timeline_item_endview, parent, false);
            return new EndViewHolder(view);
        } else if(viewType == ITEM_JOINER) {
            view = inflater.inflate(R.layout.videoitemlistview_item_joiner, parent, false);
            return new JoinerViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.videoitemlistview_item_video, parent, false);
            return new VideoViewHolder(view);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;

        int itemCount    = getItemCount();
        // Start and end items come out one joiner width narrower than startWidth and endWidth; for
        // example, 500 and 40 give 460.
        int joinerWidth  = context.getResources().getDimensionPixelSize(R.dimen.videoitemlistview_joineritem_width);

        if(position == 0){
            baseViewHolder.itemView.getLayoutParams().width = startWidth - joinerWidth;
        } else if(position == itemCount - 1) {
            baseViewHolder.itemView.getLayoutParams().width = endWidth - joinerWidth;
        } else if(isVideoPosition(position)) {
            int videoIndex = toVideoIndex(position);
            VideoClip item = items.get(videoIndex);

            VideoViewHolder videoViewHolder = (VideoViewHolder) baseViewHolder;
            // Dividing by speed and rounding gives the playback length; for example, 10,000,000 µs
            // at speed 2 becomes 5,000,000 µs, shown as 00:05.
            long duration = Math.round((double) item.getDuration() / item.speed);
            String durationText;
            // 3,600,000,000 µs is one hour, so shorter clips show mm:ss and longer ones hh:mm:ss.
            // Each field subtracts the whole larger units; for example, 125,000,000 µs gives 2
            // minutes and 125 - 120 = 5 seconds, or 02:05.
            if(duration < 3600000000L) {
                durationText = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MICROSECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MICROSECONDS.toHours(duration)),
                        TimeUnit.MICROSECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MICROSECONDS.toMinutes(duration)));
            } else {
                durationText = String.format(Locale.getDefault(), "%02d:%02d:%02d", TimeUnit.MICROSECONDS.toHours(duration),
                        TimeUnit.MICROSECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MICROSECONDS.toHours(duration)),
                        TimeUnit.MICROSECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MICROSECONDS.toMinutes(duration)));
            }

            videoViewHolder.durationText.setText(durationText);

            int maxDimen = context.getResources().getDimensionPixelSize(R.dimen._70sdp);

            // The type icon is always the video drawable, and the thumbnail loads from the clip
            // uri as a square of the _70sdp size.
            videoViewHolder.loadImage(videoViewHolder.typeIcon, R.drawable.ic_itemtype_video, null, null);
            videoViewHolder.loadImage(videoViewHolder.thumbImage, null, item.uri, maxDimen);

            // Holders are reused, so the overlay is added only when it is missing on the selected
            // clip and removed from the holder of any other clip. Without the removal, a recycled
            // holder would keep edit options on a clip that is not selected. itemView must be a
            // ViewGroup for these casts.
            if(videoIndex == selectedPosition){
                if(videoViewHolder.editOptionsView == null){
                    View edit = LayoutInflater.from(videoViewHolder.itemView.getContext()).inflate(R.layout.videoitemlistview_itemeditoptions, (ViewGroup)videoViewHolder.itemView, false);
                    ((ViewGroup)(videoViewHolder.itemView)).addView(edit);
                    edit.findViewById(R.id.edit).setOnClickListener(new EditClickListener(videoViewHolder, 5));

                    edit.findViewById(R.id.replace).setOnClickListener(new ActionClickListener(videoViewHolder, 9));

                    edit.findViewById(R.id.delete).setOnClickListener(new ClickDispatcher(videoViewHolder, 8));

                    // Kept so that later binds can tell whether the overlay is already attached.
                    videoViewHolder.editOptionsView = edit;
                }
            } else {
                if(videoViewHolder.editOptionsView != null){
                    ((ViewGroup)(videoViewHolder.itemView)).removeView(videoViewHolder.editOptionsView);
                    videoViewHolder.editOptionsView = null;
                }
            }
        } else {
            boolean isVisible = false;
            JoinerViewHolder joinerViewHolder = (JoinerViewHolder)baseViewHolder;
            // the joiners on both sides of the selected video show the add icon
            boolean needAddIcon = false;
            if(hasSelection()){
                // Converts the selected item index to its adapter position; for example,
                // selectedPosition 1 gives position 4, so joiners 3 and 5 get the add icon.
                int selectedItemIndex = selectedPosition * 2 + 2;
                if(position == (selectedItemIndex - 1) || position == (selectedItemIndex + 1)){
                    needAddIcon = true;
                }
            }
            if(needAddIcon) {
                joinerViewHolder.loadImage(joinerViewHolder.joinerIcon, R.drawable.item_add_icon, null, null);
                isVisible = true;
            } else {
                // Other joiners, except the first at position 1 and the last at itemCount - 2,
                // show the iconRes of the clip just before them; for example, joiner 3 reads
                // position 2, which is clip 0. Joiners left without an icon are set INVISIBLE, so
                // they still take their space.
                if((position != 1) && (position != itemCount - 2)) {
                    int resId = items.get(toVideoIndex(position - 1)).iconRes;
                    joinerViewHolder.loadImage(joinerViewHolder.joinerIcon, resId, null, null);
                    isVisible = true;
                }
            }
            joinerViewHolder.itemView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public final void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Clears the Glide loads for each image view, so a reused holder does not get a late image
        // from its previous bind.
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        super.onViewRecycled(viewHolder);
        if(viewHolder instanceof VideoViewHolder) {
            VideoViewHolder videoViewHolder = (VideoViewHolder) viewHolder;
            videoViewHolder.clearImage(videoViewHolder.thumbImage);
            videoViewHolder.clearImage(videoViewHolder.typeIcon);
        }
        if(viewHolder instanceof JoinerViewHolder) {
            JoinerViewHolder joinerViewHolder = (JoinerViewHolder) viewHolder;
            joinerViewHolder.clearImage(joinerViewHolder.joinerIcon);
        }
    }

    /**
     * onCreateViewHolder maps any value other than these to the video layout.
     */
    private static final int ITEM_JOINER = 1;
    private static final int ITEM_VIDEO = 0;
    private static final int ITEM_START = 2;
    private static final int ITEM_END = 3;

    /**
     * Returns -1 for start, end and joiner positions, and position / 2 - 1 otherwise; for example,
     * position 4 gives clip 1.
     */
    public final int toVideoIndex(int position) {
        int videoIndex = -1;
        if(isVideoPosition(position)){
            videoIndex = (position / 2) - 1;
        }

        return videoIndex;
    }

    // videos sit at the even positions between the start and end items
    public final boolean isVideoPosition(int position) {
        int itemCount = getItemCount();
        // Example: with 2 clips the count is 7, so only positions 2 and 4 are videos.
        return  (position != 0) && (position != itemCount - 1) && ((position % 2) == 0);
    }

    public final boolean hasSelection() {
        return selectedPosition != -1;
    }

    // start and end items, plus a joiner before, between and after the videos
    @Override
    public final int getItemCount() {
        int itemCount = items.size();
        if(itemCount > 0) {
            // n clips give n + (n + 1) middle items; for example, 2 clips give 5, or 7 items in
            // all, while an empty list gives only the start and end items.
            itemCount = itemCount + (itemCount + 1);
        }
        return itemCount + 2;
    }

    @Override
    public final int getItemViewType(int position) {
        if(position == 0){ return ITEM_START;}
        if(position == getItemCount() -1){ return ITEM_END;}

        return isVideoPosition(position) ? ITEM_VIDEO : ITEM_JOINER;
    }

    public interface Listener {

    }

}
