/*
 * A section header row holder: the constructor looks up the header text view once, and each bind
 * writes the menu item's title into it.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.menu.MenuItem2;

import com.galdafen.addmusictovideo.R;

public final class HeaderViewHolder extends BaseViewHolder {
    public TextView headerTextView;
    public HeaderViewHolder(@NonNull View itemView) {
        super(itemView);
        headerTextView = itemView.findViewById(R.id.header_tv);
    }

    @Override
    public void bindHeader(MenuItem2 item) {
        headerTextView.setText(item.title);
    }
}
