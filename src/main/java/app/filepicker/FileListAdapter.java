/*
 * Recycler adapter for picked MediaItems. Each row shows a type icon and a preview loaded with
 * Glide, and each view holder wires its remove button. A RemoveListener supplied by the caller is
 * kept in the listener field.
 */
package app.filepicker;

import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.dorsavia.droid.filepicker.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;

import media.MediaItem;
import recycler.ItemAdapter;

public final class FileListAdapter extends ItemAdapter {
    public RemoveListener listener;

    public FileListAdapter(ArrayList<MediaItem> items, RemoveListener listener) {
        super(items);
        this.listener = listener;

    }

    @Override
    public final void onViewRecycled(Object item, ItemViewHolder holder) {
        FileViewHolder h = (FileViewHolder) holder;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(View itemView) {
        FileViewHolder holder = new FileViewHolder(itemView);
        return holder;
    }

    @Override
    public final void onBindViewHolder(Object object, ItemViewHolder holder, int position) {
        MediaItem item = (MediaItem) object;
        FileViewHolder h = (FileViewHolder) holder;
        // The preview uri is taken from items at position while the icon is chosen from object, so
        // both must refer to the same item.
        Uri uri = ((MediaItem) items.get(position)).uri;
        // audio items show their thumbnail uri instead of the file itself
        if (((MediaItem) items.get(position)).mediaType == 2) {
            uri = ((MediaItem) items.get(position)).thumbUri;
        }
        int defaultResource;
        // 1 maps to ic_image, 3 to ic_video, 2 to ic_audio_thumb and any other value to ic_file;
        // e.g. type 2 shows ic_audio_thumb and loads thumbUri.
        if (item.mediaType == 1) {
            defaultResource = R.drawable.ic_image;
        } else if (item.mediaType == 3) {
            defaultResource = R.drawable.ic_video;
        } else if (item.mediaType == 2) {
            defaultResource = R.drawable.ic_audio_thumb;
        } else {
            defaultResource = R.drawable.ic_file;
        }
        h.typeIconView.setImageResource(defaultResource);
        ((RequestBuilder) Glide.with(h.frameImageView.getContext()).load(uri).placeholder(defaultResource)).into(h.frameImageView);


    }


    /**
     * Callback that receives a MediaItem; the adapter itself only stores it in listener.
     */
    public interface RemoveListener {

        void onRemoveClicked(MediaItem item);
    }

    public final class FileViewHolder extends ItemViewHolder {

        public ImageView frameImageView, typeIconView;


        public FileViewHolder(View itemView) {
            super(itemView);
            frameImageView = itemView.findViewById(R.id.frameImageView);
            typeIconView = itemView.findViewById(R.id.typeIconView);
            ImageView removeBtn = itemView.findViewById(R.id.removeBtnImageView);
            // The click handler receives this holder rather than a position.
            removeBtn.setOnClickListener(new RemoveItemClickListener(this));

        }
    }

}
