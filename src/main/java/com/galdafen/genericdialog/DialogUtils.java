/*
 * Two helpers that fill a GenericDialog.Builder with the app's color resources. One returns an
 * unshown warning dialog with optional buttons; the other builds an info dialog with a single Ok
 * button and shows it at once.
 */
package com.galdafen.genericdialog;

import android.content.Context;
import android.view.View;

public final class DialogUtils {

    public static GenericDialog createDialog(Context context, String subHeader, String positiveText, String negativeText, View.OnClickListener negativeListener, View.OnClickListener positiveListener) {

        GenericDialog.Builder builder = new GenericDialog.Builder((context));
        // The title always comes from the warning string resource, and subHeader becomes the
        // message.
        builder.title = context.getString(R.string.warning);
        builder.message = subHeader;

        builder.cardColor = context.getResources().getColor(R.color.gallery_rv_color);
        builder.headerColor = context.getResources().getColor(R.color.select_active_color);
        builder.descriptionColor = context.getResources().getColor(R.color.text_active_color);

        // A button is set up only for non-empty text. GenericDialog still shows a button only when
        // its listener is non-null, so text without a listener leaves that button hidden.
        if (negativeText != null && !negativeText.isEmpty()) {
            builder.negativeColor = context.getResources().getColor(R.color.select_active_color);
            builder.negativeText = negativeText;

            if (negativeListener != null) {
                builder.negativeListener = negativeListener;
            }
        }

        if (positiveText != null && !positiveText.isEmpty()) {
            builder.positiveColor = context.getResources().getColor(R.color.select_active_color);
            builder.positiveText = positiveText;
            builder.positiveListener = positiveListener;
        }

        // The dialog is returned unshown; the caller must call show().
        return new GenericDialog(builder);
    }


    public static void showDialog(Context context, String header, String description, View.OnClickListener listener) {

        GenericDialog.
                Builder builder = new GenericDialog.Builder((context));
        builder.title = header;
        builder.message = description;

        builder.cardColor = context.getResources().getColor(R.color.gallery_rv_color);
        builder.positiveColor = context.getResources().getColor(R.color.select_active_color);
        builder.headerColor = context.getResources().getColor(R.color.select_active_color);
        builder.descriptionColor = context.getResources().getColor(R.color.text_active_color);
        builder.positiveText = "Ok";

        // listener must be non-null, because the wrapper calls it without a check after the dialog
        // has dismissed itself.
        builder.positiveListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        };

        GenericDialog genericDialog = new GenericDialog(builder);

        genericDialog.show();
    }


}
