/*
 * Shows one row per album with a thumbnail and opens an album dialog when a thumbnail is tapped.
 * onCreateViewHolder inflates a row, and AlbumViewHolder finds its views and starts the row's
 * progress animation. onBindViewHolder starts the thumbnail load from the string at the same index
 * in albumNames and stores the position in the holder. The thumbnail click reads that stored
 * position and the adapter's listener field, which the owner must set before any tap. It uses them
 * to take the album and its asset paths from a SongListRootModel, hands them to
 * AlbumDialogFragment through static fields and shows the dialog on the activity.
 */
package app.welvatix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ViewClickListener;

import com.galdafen.welvatix.R;
import com.galdafen.welvatix.activities.WelvaTixActivity;
import com.galdafen.welvatix.models.Albums;
import com.galdafen.welvatix.models.SongListRootModel;

import dialogs.AlbumDialogFragment;

import app.core.AppUtils;

import app.editor3.TaskRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.billing.AcknowledgeCallbackHandler;
import app.billing.TaskRunner;

/**
 * The constructor keeps the lists it is given as references rather than copies, so changes the
 * owner makes to them appear only after the owner notifies the adapter.
 */
public final class AlbumCategoryAdapter extends
        RecyclerView.Adapter {

    public final LayoutInflater inflater;
    /**
     * Read by the same index as albums to get each row's image source, so it needs at least as
     * many entries as albums.
     */
    public ArrayList<String> albumNames;
    public ArrayList<Albums> albums;
    public final Context context;
    /**
     * The constructor leaves this null, so the owner assigns it after construction.
     */
    public AlbumActionListener listener;

    public AlbumCategoryAdapter(Context context, ArrayList<Albums> albums, ArrayList<String> albumNames) {
        new ArrayList<>();
        this.albums = albums;
        this.albumNames = albumNames;
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public final int getItemCount() {
        // Only albums is counted; if albumNames is shorter, reading it at a later position throws,
        // and the catch in onBindViewHolder absorbs that.
        return albums.size();
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public final void onBindViewHolder(
            @NonNull RecyclerView.ViewHolder holder,
            @SuppressLint("RecyclerView") int position) {
        AlbumViewHolder myViewHolder =
                (AlbumViewHolder) holder;
        // Visibility is reset on every bind because holders are reused across positions.
        myViewHolder.progressImage.setVisibility(View.VISIBLE);

        try {
            String albumThumb = albumNames.get(position);
            String albName = albums.get(position).getAlbumName();

            myViewHolder.tagText.setVisibility(View.VISIBLE);

            // The same callback object goes to loadImage both directly and inside the
            // TaskRunnable, so both paths refer to this holder.
            TaskRunner thumbCallback = new TaskRunner(myViewHolder, albName, 15);
            // The last argument is the cat_2 drawable; the null theme passed to
            // Resources.getDrawable resolves it without a theme.
            AppUtils.loadImage(
                    albumThumb,
                    myViewHolder.thumbImage,
                    thumbCallback,
                    new TaskRunnable(this,albumThumb, myViewHolder.thumbImage, thumbCallback, 2),
                    true,
                    context.getResources().getDrawable(
                            R.drawable.cat_2,
                            null
                    )
            );

        } catch (Exception exception) {
            // Any failure, such as an index past the end of albumNames, is only printed, and the
            // position is still stored below, so taps on the row keep working.
            exception.printStackTrace();
        }
        // The click handler reads this field at tap time, so a recycled holder must get its new
        // position on every bind.
        myViewHolder.position = position;
    }

    @Override
    public final RecyclerView.ViewHolder
    onCreateViewHolder(
            ViewGroup parent,
            int viewType)
    {

        View albumCategoryView = inflater.inflate(
                R.layout.single_server_music_category,
                parent, false);
        return new AlbumViewHolder(albumCategoryView);
    }

    public interface AlbumActionListener {
    }

    // ViewHolder Class for Recycler View
    public final class AlbumViewHolder
            extends RecyclerView.ViewHolder {
        public ImageView progressImage;
        public AnimationDrawable progressAnimation;
        public ImageView thumbImage;
        public int position;
        public TextView tagText;

        public AlbumViewHolder(View itemView)
        {
            super(itemView);

            thumbImage = itemView.findViewById(R.id.thumbImage);
            tagText = itemView.findViewById(R.id.music_list_tag);

            progressImage = itemView.findViewById(R.id.thumb_progress);
            // The background of thumb_progress must be an AnimationDrawable, or this cast throws
            // when the row is created.
            progressAnimation = (AnimationDrawable) progressImage.getBackground();
            progressImage.setVisibility(View.VISIBLE);
            // The animation is started once, when the holder is created; binding only changes the
            // view's visibility.
            progressAnimation.start();

            thumbImage.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick() {
                    // Before any click, listener must be an AcknowledgeCallbackHandler whose
                    // target is the WelvaTixActivity and whose other is the SongListRootModel. A
                    // null listener fails on the read of target.
                    AcknowledgeCallbackHandler callback = (AcknowledgeCallbackHandler) listener;
                    WelvaTixActivity activity = (WelvaTixActivity) callback.target;
                    SongListRootModel rootModel = (SongListRootModel) callback.other;
                    // ignore clicks that come within a second of the previous one
                    if (SystemClock.elapsedRealtime() - activity.lastUpdateTime >= 1000L) {
                        activity.lastUpdateTime = SystemClock.elapsedRealtime();
                        Bundle bundle = new Bundle();
                        // position indexes the root model's album list, not this adapter's albums,
                        // so both lists must be in the same order for a tap to open the matching
                        // album.
                        bundle.putParcelable("album_music", rootModel.getAlbums().get(position));
                        bundle.putString("ASSET_URL", rootModel.getAssetBaseUrl());
                        bundle.putString("SONGS_THUMB", rootModel.getSongThumbPath());
                        bundle.putString("SONGS_PATH", rootModel.getSongPath());
                        AlbumDialogFragment dialogFragment;
                        // The bundle only stages the values; a missing album leaves dialogFragment
                        // null, and nothing is shown.
                        if (bundle.getParcelable("album_music") == null) {
                            dialogFragment = null;
                        } else {
                            // The values reach the dialog through static fields rather than
                            // fragment arguments, so each tap overwrites what the previous dialog
                            // was given.
                            AlbumDialogFragment.album = bundle.getParcelable("album_music");
                            AlbumDialogFragment.assetUrl = bundle.getString("ASSET_URL");
                            AlbumDialogFragment.songsThumbPath = bundle.getString("SONGS_THUMB");
                            AlbumDialogFragment.songsPath = bundle.getString("SONGS_PATH");
                            dialogFragment = new AlbumDialogFragment();
                        }
                        // The activity keeps the dialog only through a weak reference, and the
                        // null check that follows covers the case where no fragment was created.
                        activity.dialogRef = new WeakReference<>(dialogFragment);
                        if (activity.dialogRef.get() != null) {
                            activity.dialogRef.get().setStyle(0, R.style.MusicEditDialogTheme);
                            activity.dialogRef.get().setCancelable(true);
                            activity.dialogRef.get().show(activity.getSupportFragmentManager(), "music_list");
                        }
                    }
                }
            });
        }
    }
}
