/*
 * Holds one draft row: title, time and preview image views, plus a popup menu on the menu icon.
 * The constructor wires every listener once. The preview image goes to a ClickDispatcher of kind
 * 5, and the popup's dismiss and item clicks go to callback objects tagged 3 and 5. The menu icon
 * goes to ControlClickListener kind 0, which asks isClickAllowed before showing the menu.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.billing.MultiCallbackAdapter;
import app.billing.TaggedCallbackDispatcher;
import app.callbacks.DraftCallback;
import app.callbacks.DraftListener;
import app.draft.DraftDataAdapter;
import app.draft.DraftEditDialog;
import app.draft.DraftItem;
import app.ui.action.ClickDispatcher;

public final class DraftViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView timeView;
    public final DraftCallback model;
    public final DraftListener listener;
    public final DraftEditDialog menuHelper;
    public Activity activity;
    public DraftItem popupHelper;
    public final DraftDataAdapter previewHelper;
    public final ImageView imageView;
    /**
     * Static, so one debounce window is shared by all draft rows.
     */
    public static long lastClickTime;
    public int clickIntervalMs = 600;
    public  final static int DEFAULT_VIEW_TYPE = 0;
    /**
     * A click passes when clickIntervalMs (600) have elapsed since the last checked click, and
     * rejected clicks still reset the stamp. With clicks at 0, 400 and 900 ms, the second fails,
     * and so does the third, since it is only 500 ms after 400.
     */
    public final boolean isClickAllowed() {
        boolean allowClick = (SystemClock.elapsedRealtime() - lastClickTime) >= clickIntervalMs;
        lastClickTime = SystemClock.elapsedRealtime();
        return allowClick;
    }

    public DraftViewHolder(View itemView, DraftCallback model, DraftListener listener) {
        super(itemView);
        this.model = model;
        titleView = itemView.findViewById(R.id.draft_text_title);
        timeView = itemView.findViewById(R.id.draft_text_time);
        ImageView menuIcon = itemView.findViewById(R.id.draft_menu_icon);
        Context ctx = timeView.getContext();
        // The shared dialog is built from the first holder's context, which must be an Activity or
        // the cast throws; later holders reuse it.
        if (DraftEditDialog.instance == null) {
            DraftEditDialog.instance = new DraftEditDialog((Activity) ctx);
        }
        this.menuHelper = DraftEditDialog.instance;
        this.previewHelper = new DraftDataAdapter(itemView.getContext());
        imageView = itemView.findViewById(R.id.draft_image_view);
        imageView.setOnClickListener(new ClickDispatcher(this, 5));

        EditText titleInput = itemView.findViewById(R.id.draft_edit_title);
        // Adds the Done action to the title field's keyboard and keeps any options already set.
        titleInput.setImeOptions(titleInput.getImeOptions() | EditorInfo.IME_ACTION_DONE);

        // The menu is themed with PopupStyle through a wrapper rather than the row's own theme.
        ContextThemeWrapper wrapper = new ContextThemeWrapper(
                itemView.getContext(),
                R.style.PopupStyle
        );
        final PopupMenu popupMenu = new PopupMenu(wrapper, menuIcon);
        popupMenu.getMenuInflater().inflate(R.menu.draft_menu_item, popupMenu.getMenu());
        popupMenu.setOnDismissListener(new MultiCallbackAdapter(this, 3));
        popupMenu.setOnMenuItemClickListener(new TaggedCallbackDispatcher(this, 5));

        menuIcon.setOnClickListener(new ControlClickListener(this, popupMenu, 0));
        this.listener = listener;
    }
}
