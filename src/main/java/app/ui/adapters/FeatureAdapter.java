/*
 * Shows a horizontal strip of feature images that repeats the image array without end. Each row is
 * sized to the screen width divided by 3.7. Tapping an image asks the layout manager reached
 * through listener to scroll. Before any tap, listener must be set to an EditCropCallbacks whose
 * target is a CustomLinearLayoutManager, otherwise the cast or the access fails.
 */
package app.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.activities.SalesActivity;
import com.galdafen.welvatix.views.CustomLinearLayoutManager;

import app.ui.action.EditCropCallbacks;
import app.ui.callbacks.ClickCallback;

public final class FeatureAdapter extends RecyclerView.Adapter {

    public final LayoutInflater inflater;
    public final int[] imageIds;
    public final Context context;
    public FeatureClickListener listener;

    public FeatureAdapter(Context context, int[] imageIds) {
        inflater = LayoutInflater.from(context);
        this.imageIds = imageIds;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = inflater.inflate(R.layout.feature_list_item, parent, false);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams
                (ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_PARENT);
        // The context must be an Activity, because the display size is read from its window
        // manager.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        // For example, a 1080-pixel-wide screen gives 1080 / 3.7 = 291.9, which the cast truncates
        // to 291 pixels.
        params.width = (int) (point.x / 3.7f);

        view.setLayoutParams(params);
        return new FeatureViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeatureViewHolder viewHolder = (FeatureViewHolder) holder;
        // The position wraps onto the array. With 5 images, position 12 shows image 2. An empty
        // array makes the modulo throw ArithmeticException.
        int index = position % imageIds.length;
        viewHolder.imageView.setImageResource(imageIds[index]);
        viewHolder.position = index;
    }

    public final class FeatureViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        /**
         * Holds the index into imageIds, not the adapter position.
         */
        public int position;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.featureImage);
            imageView.setOnClickListener(new ClickCallback() {
                @Override
                public void onClick() {
                    LinearLayoutManager layoutManager =
                            (CustomLinearLayoutManager) ((EditCropCallbacks) listener).target;
                    int initialValue = SalesActivity.initialValue;
                    // Scrolls so that item 2 sits 20 pixels from the start edge.
                    layoutManager.scrollToPositionWithOffset(2, 20);
                }
            });
        }

    }

    // The list wraps around its images, so it reports an effectively endless size.
    @Override
    public int getItemCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Declares no methods.
     */
    public interface FeatureClickListener {
    }
}
