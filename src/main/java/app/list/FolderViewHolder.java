/*
 * RecyclerView row holder for a folder name. Clicks go to ItemClickListener, which keeps the
 * CountListener, since this holder does not store it. bind colours the name active only when the
 * item is enabled and the row is at position i, and writes that result back into item.enabled.
 */
package app.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galdafen.addmusictovideo.R;

import app.callbacks.ClickListener;
import app.callbacks.CountListener;

import app.billing.MixedCallbackHandler;

import app.model.GroupInfo;

public final class FolderViewHolder extends RecyclerView.ViewHolder {
    public GroupInfo item;
    public ClickListener listener;
    public TextView nameView;
    public MixedCallbackHandler selectListener;

    public FolderViewHolder(@NonNull View view, ClickListener clickListener, CountListener countListener, MixedCallbackHandler mixedCallbackHandler) {
        super(view);
        this.nameView = (TextView) view.findViewById(R.id.folderNameText);
        this.listener = clickListener;
        this.selectListener = mixedCallbackHandler;
        this.nameView.setOnClickListener(new ItemClickListener(this, countListener));
    }

    public final void bind(GroupInfo groupInfo, int i) {
        this.item = groupInfo;
        this.nameView.setText(groupInfo.name);
        // Example: an enabled item bound at position 3 with i = 1 gets the inactive colour and its
        // enabled flag is cleared, so it stays inactive on later binds until something sets it
        // again.
        if (!this.item.enabled || getAdapterPosition() != i) {
            this.nameView.setTextColor(ContextCompat.getColor(this.nameView.getContext(), R.color.text_inactive_color));
            this.item.enabled = false;
            return;
        }
        this.nameView.setTextColor(ContextCompat.getColor(this.nameView.getContext(), R.color.select_active_color));
        this.item.enabled = true;
    }
}
