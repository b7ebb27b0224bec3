/*
 * A non-cancelable custom dialog whose text, colors, buttons and progress bar are configured up
 * front. A Builder collects the settings with defaults, the constructor copies them once into the
 * dialog's fields, and onCreate applies them to the inflated layout. A zero color means the
 * matching color resource is used, and a button appears only when it has a listener. Clicking a
 * button dismisses the dialog before running that listener.
 */
package com.galdafen.genericdialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

public final class GenericDialog extends Dialog {

    /**
     * These values are copied from the builder; changing them after onCreate has bound the views
     * has no visible effect.
     */
    public boolean showProgress;
    public String title;
    public String message;
    public int headerColor;
    public int descriptionColor;

    public String negativeText;
    public String positiveText;

    public int negativeColor;
    public int positiveColor;

    public int cardColor;


    public View.OnClickListener negativeListener;
    public View.OnClickListener positiveListener;

    public Context context;


    public static final class Builder {


        /**
         * The defaults describe a processing message, and the progress bar stays hidden unless
         * showProgress is set.
         */
        public boolean showProgress = false;
        public String title = "Processing...";
        public String message = "Please don’t close this\nApplication or don’t lock your\nDevice until finished";
        public int headerColor = 0;
        public int descriptionColor = 0;
        public String negativeText = "";
        public String positiveText = "";

        public int negativeColor = 0;
        public int positiveColor = 0;

        public View.OnClickListener negativeListener = null;
        public View.OnClickListener positiveListener = null;

        public int cardColor = 0;


        public Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Same as calling the constructor. The dialog reads the builder once, so edits made to the
         * builder afterwards are ignored.
         */
        public final GenericDialog build() {
            return new GenericDialog(this);
        }

    }

    public GenericDialog(Builder builder) {
        super(builder.context);
        this.context = builder.context;
        this.showProgress = builder.showProgress;
        this.title = builder.title;
        this.message = builder.message;
        this.headerColor = builder.headerColor;
        this.descriptionColor = builder.descriptionColor;
        this.negativeText = builder.negativeText;
        this.positiveText = builder.positiveText;

        this.negativeColor = builder.negativeColor;
        this.positiveColor = builder.positiveColor;
        this.negativeListener = builder.negativeListener;
        this.positiveListener = builder.positiveListener;

        this.cardColor = builder.cardColor;
    }


    /**
     * Null until onCreate runs, which happens on the first show(), so progress updates must wait
     * until then.
     */
    public SeekBar progressBar = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate but before setContentView, because a window feature must be
        // requested before content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window background is made transparent so that only the CardView's own background is
        // drawn.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        this.setContentView(R.layout.layout_processing_dialog);


        TextView headerTextView = findViewById(R.id.processing_dialog_header_text);
        TextView descriptionTextView = findViewById(R.id.processing_dialog_bottom_text);
        TextView negativeButton = findViewById(R.id.dialog_cancel_btn);
        TextView positiveButton = findViewById(R.id.dialog_ok_btn);

        CardView cardView = findViewById(R.id.dialog_root_view);

        progressBar = findViewById(R.id.processing_dialog_seek_bar);
        // Zero is the unset sentinel, so Color.TRANSPARENT, which is also zero, cannot be chosen
        // and yields the resource color instead.
        if (cardColor == 0) {
            cardView.setCardBackgroundColor(context.getResources().getColor(R.color.custom_dialog_root_bg_color));
        } else {
            cardView.setCardBackgroundColor(cardColor);
        }

        if (headerColor == 0) {
            headerTextView.setTextColor(context.getResources().getColor(R.color.custom_dialog_header_color));
        } else {
            headerTextView.setTextColor(headerColor);
        }

        if (descriptionColor == 0) {
            descriptionTextView.setTextColor(context.getResources().getColor(R.color.custom_dialog_description_color));
        } else {
            descriptionTextView.setTextColor(descriptionColor);
        }

        if (negativeColor == 0) {
            negativeButton.setTextColor(context.getResources().getColor(R.color.custom_dialog_header_color));
        } else {
            negativeButton.setTextColor(negativeColor);
        }

        if (positiveColor == 0) {
            positiveButton.setTextColor(context.getResources().getColor(R.color.custom_dialog_header_color));
        } else {
            positiveButton.setTextColor(positiveColor);
        }

        // Visibility follows the listener, not the text, so a listener with empty text shows a
        // blank button.
        if (positiveListener != null) {
            positiveButton.setVisibility(View.VISIBLE);
            positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is dismissed first, then the caller's listener receives the
                    // clicked view.
                    dismiss();
                    positiveListener.onClick(view);
                }
            });
            findViewById(R.id.btn_top_divider).setVisibility(View.VISIBLE);
        }

        if (negativeListener != null) {
            negativeButton.setVisibility(View.VISIBLE);
            negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    negativeListener.onClick(view);
                }
            });
            // Only the negative branch reveals btn_inner_divider; either branch reveals
            // btn_top_divider.
            findViewById(R.id.btn_top_divider).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_inner_divider).setVisibility(View.VISIBLE);
        }


        // The max is fixed at 100 whatever showProgress is, so callers set progress on a 0 to 100
        // scale.
        progressBar.setMax(100);

        if (showProgress) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }


        headerTextView.setText(title);
        descriptionTextView.setText(message);


        // Back presses and outside taps never close the dialog; only the buttons or code calling
        // dismiss do.
        setCancelable(false);
    }


}
