/*
 * Binds one audio-filter card. The icon is looked up by drawable name from the item's title, the
 * card color is parsed from the item's path string, and a fade-in highlight marks the selected
 * card. Selection is decided at bind time from the item's selected flag and the holder's adapter
 * position.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.billing.MixedCallbackHandler;
import app.callbacks.ItemClickListener;
import app.callbacks.SelectionCallback;
import app.model.AudioFilter;

public class CardItemHolder extends RecyclerView.ViewHolder implements ItemClickListener {
    public ImageView image;
    public CardView cardView;
    public AudioFilter item;
    public FrameLayout background;
    public SelectionCallback adapterListener;
    public MixedCallbackHandler clickListener;


    public CardItemHolder(@NonNull View itemView,
                          SelectionCallback adapterListener,
                          MixedCallbackHandler clickListener) {
        super(itemView);
        image = itemView.findViewById(R.id.item_im);
        background = itemView.findViewById(R.id.transition_select_bg_view);
        cardView = itemView.findViewById(R.id.round_korner_view);
        this.adapterListener = adapterListener;
        this.clickListener = clickListener;
    }

    @Override
    public void onItemClick(AudioFilter data, int position) {
        this.item = data;
        // getIdentifier resolves the name at runtime and returns 0 when no drawable has it.
        image.setImageResource(image.getContext().getResources().getIdentifier(data.title, "drawable", image.getContext().getPackageName()));
        // parseColor accepts strings such as #RRGGBB or a known color name, and throws
        // IllegalArgumentException for anything else.
        cardView.setCardBackgroundColor(Color.parseColor(data.path));
        // Only a flagged item bound at the matching position stays selected; any other bind clears
        // its flag.
        if (data.selected && getAdapterPosition() == position) {
            // Set icon background
            background.setVisibility(View.VISIBLE);
            data.selected = true;
            // set animation when selected
            Animation selectedBg = new AlphaAnimation(0.0f, 1.0f);
            selectedBg.setInterpolator(new DecelerateInterpolator());
            selectedBg.setDuration(600);
            // setAnimation does not start the 600 ms fade now; it begins when the view is next
            // drawn.
            background.setAnimation(selectedBg);

        } else {
            background.setVisibility(View.INVISIBLE);
            data.selected = false;
        }
    }
}
