/*
 * Binds one picker cell whose item is a BaseParams subtype, and picks how to fill the rounded
 * image by the item's runtime class. Asset files and drawable resources load through Glide, a
 * number item at any position other than 0 becomes a flat paint color, and title items go to
 * bindImage, which subclasses override. onItemAction is the bind entry point and also rewrites the
 * item's enabled flag, so an item keeps its highlight only at the bound position. updateSelection
 * is the click-side counterpart: it turns the highlight on and tells the adapter.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;
import com.galdafen.addmusictovideo.views.customviews.RoundedCornersView;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.billing.TaskRunner;
import app.callbacks.ItemActionListener;
import app.callbacks.ListPresenter;
import app.callbacks.SelectionCallback;
import app.model.ArrayParams;
import app.model.BaseParams;
import app.model.LabelParams;
import app.model.NumberParams;
import app.model.TextParams;
import app.model.TitleParams;

public class BaseImageHolder extends RecyclerView.ViewHolder implements ItemActionListener {
    /**
     * Square edge in pixels for Glide size overrides, fixed once in the constructor from the
     * layout height.
     */
    public final int imageSize;
    /**
     * Item from the last onItemAction call; it is null until the first bind, so updateSelection
     * needs a bind before it runs.
     */
    public BaseParams item;
    public final RoundedCornersView image;
    public final ListPresenter actionListener;
    public final SelectionCallback adapterListener;
    public final ImageView selectedBackground, blurBackground;
    public final static int DEFAULT_VIEW_TYPE = 0;

    public BaseImageHolder(@NonNull View itemView, SelectionCallback adapterListener, ListPresenter actionListener) {
        super(itemView);
        image = itemView.findViewById(R.id.item_image);
        selectedBackground = itemView.findViewById(R.id.ic_bg_selected);
        blurBackground = itemView.findViewById(R.id.bg_blur_seekbar);
        this.adapterListener = adapterListener;
        this.actionListener = actionListener;
        int height = image.getLayoutParams().height;
        // Rounds an odd height up to the next even value, so 75 becomes 76 and 76 stays 76. A
        // negative odd value such as -1 is kept as is, because Java's remainder of -1 by 2 is -1,
        // not 1.
        this.imageSize = (height % 2 == 1 ? height + 1 : height);
    }

    /**
     * Fills the image from data, then sets the highlight from data.enabled and whether this
     * holder's binding position equals position.
     */
    @Override
    public void onItemAction(BaseParams data, int position) {
        this.item = data;
        // The checks run in this order, so an instance that matches several types takes the first
        // branch. An item of none of these types leaves the image untouched.
        if (item instanceof TitleParams) {
            bindImage(itemView.getContext(), image, item);
        } else if (item instanceof TextParams) {
            loadAsset(itemView.getContext(), image, ((TextParams) item).text);
        } else if (item instanceof LabelParams) {
            loadAsset(itemView.getContext(), image, ((LabelParams) item).label);
        } else if (item instanceof ArrayParams) {
            // Array items are drawn by a TaskRunner posted to the image's message queue, so the
            // work runs later rather than inside this bind call.
            image.post(new TaskRunner(this, item, 4));
        } else if (item instanceof NumberParams) {
            // Binding position 0 shows the drawable resource whose id is item.kind; every other
            // position shows the item's value as a color.
            if (getBindingAdapterPosition() == 0) {
                Context context = itemView.getContext();
                RoundedCornersView imageView = image;
                int resourceId = item.kind;

                com.bumptech.glide.RequestManager requestManager = com.bumptech.glide.Glide.with(context);
                Integer resource = resourceId;
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> drawableRequest = requestManager.asDrawable();
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> resourceRequest = drawableRequest.load(resource);
                Context requestContext = context;
                ConcurrentHashMap versionKeys = new ConcurrentHashMap();
                String packageName = requestContext.getPackageName();
                // Key for the installed app version, cached per package
                com.bumptech.glide.load.Key versionKey = com.bumptech.glide.signature.ApplicationVersionSignature.obtain(requestContext);
                if (versionKey == null) {
                    PackageInfo info = null;
                    try {
                        info = requestContext.getPackageManager().getPackageInfo(requestContext.getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        Log.e("AppVersionSignature",
                                "Cannot resolve info for" + requestContext.getPackageName(), e);
                    }
                    String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
                    versionKey = new com.bumptech.glide.signature.ObjectKey(version);
                    com.bumptech.glide.load.Key existingKey = (com.bumptech.glide.load.Key) versionKeys.putIfAbsent(packageName, versionKey);
                    if (existingKey != null) {
                        versionKey = existingKey;
                    }
                }
                int nightMode = requestContext.getResources().getConfiguration().uiMode & 0x30;
                // Glide's resource signature keys the cache on the app version and the current
                // night-mode setting, so a cached drawable is not reused after a theme switch.
                com.bumptech.glide.load.Key signature = com.bumptech.glide.signature.AndroidResourceSignature.obtain(requestContext);
                resourceRequest.apply(new com.bumptech.glide.request.RequestOptions().signature(signature)).into(imageView);
            } else {
                int data1 = ((NumberParams) item).value;
                Paint paint = image.getPaint();
                // Reset drops any color, style or shader that an earlier bind left on the paint
                // before the new color goes in.
                paint.reset();
                paint.setColor(data1);
                // Clears any drawable from a prior bind and asks for a redraw with the updated
                // paint.
                image.setImageDrawable(null);
                image.invalidate();
            }
        }
        // The highlight shows only when the item is flagged and the holder sits at the given
        // position; otherwise the flag is cleared. For example, a flagged item bound with position
        // 3 while the holder sits at 5 comes out unselected.
        if (data.enabled && getBindingAdapterPosition() == position) {
            selectedBackground.setVisibility(View.VISIBLE);
            data.enabled = true;
        } else {
            selectedBackground.setVisibility(View.INVISIBLE);
            data.enabled = false;
        }
    }

    /**
     * Does nothing if the item is already enabled, so repeated taps send onSelected once per
     * selection.
     */
    public final void updateSelection() {
        if (!item.enabled) {
            selectedBackground.setVisibility(View.VISIBLE);
            adapterListener.onSelected(getBindingAdapterPosition());
            item.enabled = true;
        }
    }

    /**
     * Loads a file relative to the app's assets folder through Glide, scaled to a square of
     * imageSize on each side.
     */
    public final void loadAsset(android.content.Context context, RoundedCornersView view, String path) {
        Uri uri = Uri.parse("file:///android_asset/" + path);
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .load(uri)
                .override(imageSize, imageSize))
                .into(view);
    }

    /**
     * Hook for TitleParams items; in this class it does nothing, so a title item leaves the image
     * as it was.
     */
    public void bindImage(android.content.Context context, RoundedCornersView view, BaseParams item) {
    }
}
