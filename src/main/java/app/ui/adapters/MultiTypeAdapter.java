/*
 * Shows a mixed list of BaseParams items. Each item's order field picks the layout and the holder
 * class, and every holder gets this adapter plus the shared handlers. Binding passes each holder
 * its item and the selected position, so the holder draws its own highlight. setSelectedIndex
 * rebinds only the old and the new selected row.
 */
package app.ui.adapters;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.billing.MixedCallbackHandler;
import app.callbacks.ActivityResultCallback2;
import app.callbacks.EditHandler;
import app.callbacks.ListPresenter;
import app.callbacks.SelectionTarget;
import app.filter2.ParallelBlur;
import app.model.BaseParams;
import app.ui.adapter.ActionHolder;
import app.ui.adapter.BaseImageHolder;
import app.ui.adapter.BlurImageHolder;
import app.ui.adapter.HiddenActionHolder;
import app.ui.adapter.RemovableImageHolder;
import app.ui.adapter.SimpleImageHolder;

import java.util.List;

public final class MultiTypeAdapter extends RecyclerView.Adapter implements SelectionTarget {
    public ActivityResultCallback2 viewHandler;

    @Override
    public void setSelectedIndex(int selectedPosition) {
        if (selectedPosition < 0) {
            return;
        }
        notifyItemChanged(this.selectedPosition);
        this.selectedPosition = selectedPosition;
        notifyItemChanged(selectedPosition);

    }

    public List<BaseParams> items;

    public int selectedPosition;

    public MixedCallbackHandler clickHandler;

    public ListPresenter mediaHandler;

    public EditHandler editHandler;
    public ParallelBlur musicHandler;

    public MultiTypeAdapter(List<BaseParams> items, MixedCallbackHandler clickHandler, ListPresenter mediaHandler, ActivityResultCallback2 viewHandler, int selectedPosition, EditHandler editCropCallbacks, ParallelBlur musicHandler) {
        this.items = items;
        this.selectedPosition = selectedPosition;
        this.clickHandler = clickHandler;
        this.mediaHandler = mediaHandler;
        this.viewHandler = viewHandler;
        this.editHandler = editCropCallbacks;
        this.musicHandler = musicHandler;
    }

    @Override
    public int getItemViewType(int position) {
        // The order value is the view type: 0 is blur, 1 simple, 2 removable, 3 hidden action, 4
        // action, and any other value falls back to an action holder.
        return items.get(position).order;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BaseImageHolder imageHolder = (BaseImageHolder) holder;
        try {
            int pos = imageHolder.getBindingAdapterPosition();
            // The item is read at the binding adapter position. Any exception while binding is
            // logged and skipped.
            imageHolder.onItemAction(items.get(pos), selectedPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view;
        // Only type 0 uses the blur layout; every other type uses the small circular layout.
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.single_blur_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.single_small_circular_item, parent, false);
        }
        BaseImageHolder imageHolder;

        if (viewType == 4) {
            imageHolder = new ActionHolder(view, this, clickHandler, mediaHandler, editHandler);
        } else if (viewType == 3) {
            imageHolder = new HiddenActionHolder(view, this, clickHandler, mediaHandler, editHandler);
        } else if (viewType == 1) {
            imageHolder = new SimpleImageHolder(view, this, clickHandler, mediaHandler, editHandler);
        } else if (viewType == 2) {
            imageHolder = new RemovableImageHolder(view, this, clickHandler, mediaHandler, editHandler);
        } else if (viewType == 0) {
            // The blur item takes a sixth of the screen width.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) view.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // For example, a screen 1080 pixels wide makes the row 180 pixels wide. The view's
            // context must be an Activity.
            view.getLayoutParams().width = metrics.widthPixels / 6;
            imageHolder = new BlurImageHolder(view, this, clickHandler, mediaHandler, viewHandler, editHandler, musicHandler);
        } else {
            // Unknown types get an ActionHolder, the same as type 4.
            imageHolder = new ActionHolder(view, this, clickHandler, mediaHandler, editHandler);
        }

        return imageHolder;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
