/*
 * Binds a list of MediaItem rows into a RecyclerView, either as a grid or as a linear list, with
 * optional camera and video-camera shortcut cells placed before the media. SelectionAdapter's
 * click listeners drive selection. The constructor registers this adapter as the base's selection
 * listener, so each event reaches onItemSelected or onItemDeselected here; these first forward it
 * to selectionListener2 and then restyle the row. Selecting a type 2 row in the linear layout
 * plays its uri through a MediaPlayer held in CacheCleaner. That player is released before the
 * next one is made and again on deselection. Thumbnails load through one Glide RequestManager
 * configured in the constructor.
 */
package app.filepicker;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.dorsavia.droid.filepicker.R;
import com.dorsavia.droid.filepicker.view.SquareImage;
import com.bumptech.glide.RequestManager;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import com.bumptech.glide.request.RequestOptions;

import app.velvetec.MediaFilters;

import player.CacheCleaner;
import player.SeekBarChangeListener;
import player.SeekBarUpdater;

import media.MediaItem;

public final class FileGalleryAdapter extends SelectionAdapter implements SelectionAdapter.SelectionListener<FileGalleryAdapter.FileViewHolder> {
    /**
     * Whether position 0 is a camera shortcut; together with hasVideoCameraItem it sets the offset
     * between adapter positions and mMusicFiles indices.
     */
    public boolean hasCameraItem;
    /**
     * Adds a video-camera shortcut after the camera one, or at position 0 when hasCameraItem is
     * false.
     */
    public boolean hasVideoCameraItem;
    public Context mContext;
    public RequestManager mGlide;
    /**
     * Only exactly gridLayout or linearLayout gets row styling in onBindViewHolder; any other
     * value gets the linear row inflated but neither styling branch.
     */
    public String mLayoutType;
    /**
     * Compared directly with MediaItem.duration, and shown in the toast divided by 1000 with an s
     * suffix; the base class gets the same value as minDuration.
     */
    public long mMinDuration;
    /**
     * The same list object the base class holds as items, so both index it the same way.
     */
    public ArrayList<MediaItem> mMusicFiles;
    /**
     * Parallel list: an entry at the same index with an equal non-null uri makes the row show the
     * sample tag.
     */
    public ArrayList<MediaItem> mPreivewItems;
    public int mPreviousPosition;
    public boolean mShowDuration;
    public OnCameraClickListener onCameraClickListener;
    public Uri outputFileUri;
    /**
     * Outer listener that hears each selection event before this adapter restyles the row; when it
     * is null, nothing is forwarded.
     */
    public SelectionAdapter.SelectionListener<FileViewHolder> selectionListener2;
    public OnUseListener useListener;

    public interface OnCameraClickListener {
        void onCameraClicked();
    }

    public interface OnUseListener {
        void onUseClicked();
    }

    /**
     * One holder type serves both row layouts and both camera cells, so binding has to reset any
     * view a recycled holder may still show.
     */
    public static final class FileViewHolder extends RecyclerView.ViewHolder {
        public ImageView cameraButton;
        public ImageView playButton;
        public ImageView selectedIcon;
        public TextView sampleTag;
        public SeekBar seekBar;
        public SquareImage thumbnail;
        public TextView durationText;
        public ImageView useButton;
        public ImageView videoCameraButton;
        public TextView nameText;

        public FileViewHolder(View view) {
            super(view);
            this.cameraButton = (ImageView) view.findViewById(R.id.file_open_camera);
            this.videoCameraButton = (ImageView) view.findViewById(R.id.file_open_video_camera);
            this.thumbnail = (SquareImage) view.findViewById(R.id.file_thumbnail);
            this.durationText = (TextView) view.findViewById(R.id.file_duration);
            this.nameText = (TextView) view.findViewById(R.id.file_name);
            this.selectedIcon = (ImageView) view.findViewById(R.id.file_selected);
            this.useButton = (ImageView) view.findViewById(R.id.use_btn);
            this.playButton = (ImageView) view.findViewById(R.id.play_btn);
            this.seekBar = (SeekBar) view.findViewById(R.id.music_seekbar);
            this.sampleTag = (TextView) view.findViewById(R.id.sample_file_tag);
        }
    }

    /**
     * The start, end and limit callbacks only pass through to selectionListener2, and only when it
     * is set.
     */
    @Override
    public final void onSelectionEnded() {
        SelectionAdapter.SelectionListener<FileViewHolder> selectionListener = this.selectionListener2;
        if (selectionListener != null) {
            selectionListener.onSelectionEnded();
        }
    }

    @Override
    public final void onSelectionLimitReached() {
        SelectionAdapter.SelectionListener<FileViewHolder> selectionListener = this.selectionListener2;
        if (selectionListener != null) {
            selectionListener.onSelectionLimitReached();
        }
    }

    /**
     * Adds one slot per enabled shortcut: 10 files with both shortcuts give 12 positions, and with
     * only one shortcut they give 11.
     */
    @Override
    public final int getItemCount() {
        if (this.hasCameraItem) {
            if (this.hasVideoCameraItem) {
                return this.mMusicFiles.size() + 2;
            }
            return this.mMusicFiles.size() + 1;
        } else if (this.hasVideoCameraItem) {
            return this.mMusicFiles.size() + 1;
        } else {
            return this.mMusicFiles.size();
        }
    }

    /**
     * Reached through the base clickHandler after updateSelection has run, so i is a mMusicFiles
     * index and the base may already have refused the item.
     */
    public final void onItemSelected(FileViewHolder fileViewHolder, int i) {
        this.mPreviousPosition = i;
        SelectionAdapter.SelectionListener<FileViewHolder> selectionListener = this.selectionListener2;
        if (selectionListener != null) {
            selectionListener.onItemSelected(fileViewHolder, i);
        }
        // Types 3 and 1 get a check-mark overlay. A type 3 item shorter than mMinDuration gets a
        // toast instead, because updateSelection has already kept it out of selectedItems.
        if (this.mMusicFiles.get(i).mediaType == 3 || this.mMusicFiles.get(i).mediaType == 1) {
            if (this.mMusicFiles.get(i).mediaType == 3 && this.mMusicFiles.get(i).duration < this.mMinDuration) {
                // With mMinDuration 3500, the integer division makes the message end in 3s.
                StringBuilder message = android.support.v4.media.c_2.j("Please select an item more than ");
                message.append(this.mMinDuration / 1000);
                message.append("s");
                Toast.makeText(this.mContext, message.toString(), Toast.LENGTH_SHORT).show();
                return;
            }
            fileViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            ImageView imageView = fileViewHolder.selectedIcon;
            imageView.setImageDrawable(AppCompatResources.getDrawable(imageView.getContext(), R.drawable.item_selection_view));
        } else if (this.mMusicFiles.get(i).mediaType == 2 && this.mLayoutType.equals("linearLayout")) {
            TextView textView = fileViewHolder.nameText;
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.music_list_selected_text_color));
            fileViewHolder.useButton.setVisibility(View.VISIBLE);
            fileViewHolder.seekBar.setVisibility(View.VISIBLE);
            fileViewHolder.playButton.setImageResource(R.drawable.ic_music_list_pause_icon);
            // Releases the previous player first, so only one shared CacheCleaner.mediaPlayer
            // exists at a time.
            CacheCleaner.release();
            Context context = this.mContext;
            Uri uri = this.mMusicFiles.get(i).uri;
            SeekBar seekBar = fileViewHolder.seekBar;
            CacheCleaner.mediaPlayer = new MediaPlayer();
            // A Handler made with no arguments uses the calling thread's looper, and the
            // SeekBarUpdater posts run on that looper.
            Handler handler = new Handler();
            CacheCleaner.mediaPlayer.setAudioStreamType(3);
            // Failures in setDataSource and prepare are printed, and the player is released
            // without reaching start().
            try {
                CacheCleaner.mediaPlayer.setDataSource(context, uri);
            } catch (IOException e) {
                e.printStackTrace();
                CacheCleaner.release();
                return;
            }
            try {
                // prepare() is synchronous and blocks this thread until the source is ready.
                CacheCleaner.mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                CacheCleaner.release();
                return;
            }
            CacheCleaner.mediaPlayer.start();
            // The seek bar counts whole seconds: a getDuration of 95400 ms gives a max of 95.
            seekBar.setMax(CacheCleaner.mediaPlayer.getDuration() / 1000);
            handler.post(new SeekBarUpdater(seekBar, handler));
            seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener());
        }
    }

    /**
     * Undoes what onItemSelected showed for the same types, and for type 2 linear rows also
     * releases the shared player.
     */
    public final void onItemDeselected(FileViewHolder fileViewHolder, int i) {
        SelectionAdapter.SelectionListener<FileViewHolder> selectionListener = this.selectionListener2;
        if (selectionListener != null) {
            selectionListener.onItemDeselected(fileViewHolder, i);
        }
        if (this.mMusicFiles.get(i).mediaType == 3 || this.mMusicFiles.get(i).mediaType == 1) {
            fileViewHolder.selectedIcon.setVisibility(View.GONE);
        }
        if (this.mMusicFiles.get(i).mediaType == 2 && this.mLayoutType.equals("linearLayout")) {
            TextView textView = fileViewHolder.nameText;
            textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_white));
            fileViewHolder.useButton.setVisibility(View.INVISIBLE);
            fileViewHolder.seekBar.setVisibility(View.GONE);
            fileViewHolder.playButton.setImageResource(R.drawable.ic_music_list_thumb);
            CacheCleaner.release();
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        FileViewHolder fileViewHolder = (FileViewHolder) viewHolder;
        // camera shortcuts occupy the first positions, so shift the index to the media list
        if (this.hasCameraItem) {
            if (i == 0) {
                bindCameraButton(fileViewHolder.cameraButton, false);
                return;
            }
            // With both shortcuts, position 2 passes both checks and i drops by two to list index
            // 0.
            if (this.hasVideoCameraItem) {
                if (i == 1) {
                    bindCameraButton(fileViewHolder.videoCameraButton, true);
                    return;
                }
                // A recycled holder may have shown a camera button before, so every media row
                // hides it.
                fileViewHolder.videoCameraButton.setVisibility(View.GONE);
                i--;
            }
            fileViewHolder.cameraButton.setVisibility(View.GONE);
            i--;
        } else if (this.hasVideoCameraItem) {
            if (i == 0) {
                bindCameraButton(fileViewHolder.videoCameraButton, true);
                return;
            }
            fileViewHolder.videoCameraButton.setVisibility(View.GONE);
            i--;
        }
        // Installs the base click and long-click listeners, using the shifted index.
        super.onBindViewHolder(fileViewHolder, i);
        MediaItem mediaItem = this.mMusicFiles.get(i);
        int type = mediaItem.mediaType;
        if (type == 3 || type == 1) {
            ArrayList<MediaItem> previewItems = this.mPreivewItems;
            // The sample tag shows only when previewItems has an entry at this same index whose
            // uri equals this item's non-null uri.
            if (previewItems == null || i >= previewItems.size() || this.mPreivewItems.get(i).uri == null || mediaItem.uri == null || !this.mPreivewItems.get(i).uri.equals(mediaItem.uri)) {
                fileViewHolder.sampleTag.setVisibility(View.INVISIBLE);
            } else {
                fileViewHolder.sampleTag.setVisibility(View.VISIBLE);
            }
            this.mGlide.load(mediaItem.uri).into(fileViewHolder.thumbnail);
            String mimeType = mediaItem.mimeType;
            // GIFs load as a drawable so they can animate; other images load as a bitmap.
            if (mimeType != null && mimeType.equals("image/gif")) {
                this.mGlide.asDrawable().load(mediaItem.uri).into(fileViewHolder.thumbnail);
            } else {
                this.mGlide.asBitmap().load(mediaItem.uri).into(fileViewHolder.thumbnail);
            }
        } else if (type != 2) {
            fileViewHolder.thumbnail.setImageResource(R.drawable.ic_file);
        } else {
            this.mGlide.load(mediaItem.albumArtUri).apply(new RequestOptions().placeholder(R.drawable.ic_audio_thumb)).into(fileViewHolder.thumbnail);
        }
        int typeForDuration = mediaItem.mediaType;
        // Duration text appears only for types 3 and 2, and only when mShowDuration is set; every
        // other row hides it so a recycled view does not keep old text.
        if (typeForDuration == 3 || typeForDuration == 2) {
            if (this.mShowDuration) {
                fileViewHolder.durationText.setVisibility(View.VISIBLE);
                fileViewHolder.durationText.setText(MediaFilters.formatDuration(mediaItem.duration));
            } else {
                fileViewHolder.durationText.setVisibility(View.GONE);
            }
        } else {
            fileViewHolder.durationText.setVisibility(View.GONE);
        }
        int typeForName = mediaItem.mediaType;
        // Names are shown only for types 0 and 2.
        if (typeForName == 0 || typeForName == 2) {
            fileViewHolder.nameText.setVisibility(View.VISIBLE);
            fileViewHolder.nameText.setText(mediaItem.name);
        } else {
            fileViewHolder.nameText.setVisibility(View.GONE);
        }
        if (this.mLayoutType.equals("gridLayout")) {
            // 0 and 8 are View.VISIBLE and View.GONE; the check mark follows selectedItems on
            // every bind.
            fileViewHolder.selectedIcon.setVisibility(isSelected(mediaItem) ? 0 : 8);
        }
        if (this.mLayoutType.equals("linearLayout")) {
            // All linear-row state is derived from isSelected, so a recycled row matches the
            // current selection.
            fileViewHolder.playButton.setImageResource(isSelected(mediaItem) ? R.drawable.ic_music_list_pause_icon : R.drawable.ic_music_list_thumb);
            TextView textView = fileViewHolder.nameText;
            textView.setTextColor(textView.getContext().getResources().getColor(isSelected(mediaItem) ? R.color.music_list_selected_text_color : R.color.color_white));
            fileViewHolder.useButton.setVisibility(isSelected(mediaItem) ? 0 : 8);
            fileViewHolder.seekBar.setVisibility(isSelected(mediaItem) ? 0 : 8);
            // A new listener on each bind ties the click to this row's item.
            fileViewHolder.useButton.setOnClickListener(new UseButtonClickListener(this, mediaItem));
        }
    }

    @Override
    public final void onSelectionStarted() {
        SelectionAdapter.SelectionListener<FileViewHolder> selectionListener = this.selectionListener2;
        if (selectionListener != null) {
            selectionListener.onSelectionStarted();
        }
    }

    /**
     * Both shortcut buttons call the same onCameraClickListener, which must be set before either
     * one can be clicked.
     */
    public final void bindCameraButton(ImageView imageView, boolean isVideo) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View view) {
                FileGalleryAdapter.this.onCameraClickListener.onCameraClicked();
            }
        });
    }

    /**
     * musicFiles is handed to the base class as the same object, and both shortcut flags start
     * off.
     */
    public FileGalleryAdapter(Context context, ArrayList<MediaItem> musicFiles, int thumbnailSize, boolean showDuration, String layoutType, long minDuration, ArrayList<MediaItem> previewItems) {
        super(musicFiles, minDuration);
        new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        this.mMusicFiles = musicFiles;
        this.hasCameraItem = false;
        this.hasVideoCameraItem = false;
        this.mShowDuration = showDuration;
        this.mLayoutType = layoutType;
        this.mContext = context;
        this.mMinDuration = minDuration;
        this.mPreviousPosition = 0;
        this.mPreivewItems = previewItems;
        RequestManager requestManager = com.bumptech.glide.Glide.with(context);
        // Every request through mGlide decodes at thumbnailSize square scaled by 0.7, so 300 gives
        // 210 by 210 pixels, center-cropped where the resource allows it.
        RequestOptions requestOptions = new RequestOptions().sizeMultiplier(0.7f);
        RequestOptions sizedOptions = requestOptions.optionalCenterCrop().override(thumbnailSize, thumbnailSize);
        synchronized (requestManager) {
            synchronized (requestManager) {
                // Default options apply to all later requests made through this RequestManager.
                requestManager.applyDefaultRequestOptions(sizedOptions);
            }
        }
        this.mGlide = requestManager;
        // Routes the events that the base clickHandler forwards to this adapter's own callbacks.
        this.selectionListener = this;
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view;
        // Any layout type other than gridLayout inflates the linear row.
        if (this.mLayoutType.equals("gridLayout")) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filegallery_item, viewGroup, false);
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.filegallery_item_linear, viewGroup, false);
        }
        return new FileViewHolder(view);
    }

    /**
     * Drops the item from the selection and rebinds its row; the item stays in mMusicFiles.
     */
    public final void removeFile(MediaItem mediaItem) {
        if (mediaItem != null) {
            if (!this.selectedItems.isEmpty()) {
                this.selectedItems.remove(mediaItem);
            }
            if (!this.mMusicFiles.isEmpty() && this.mMusicFiles.contains(mediaItem)) {
                // Adds the shortcut slots back, so index 4 with both shortcuts redraws position 6.
                notifyItemChanged(this.mMusicFiles.indexOf(mediaItem) + (this.hasCameraItem ? 1 : 0) + (this.hasVideoCameraItem ? 1 : 0));
            }
        }
    }
}
