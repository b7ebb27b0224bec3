/*
 * Builds and shows the first-run terms dialog. show() creates a fresh untitled, non-cancelable
 * Dialog on each call and fills the header and description from string resources. It turns two
 * fixed ranges of the read_full_version text into links handled by TermsServiceLinkSpan and
 * PrivacyPolicyLinkSpan, and wires the agree button to record the choice in preferences and close.
 * The dialog appears only for an AppCompatActivity context that is at least CREATED.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import java.util.Objects;

public final class TermsPolicyDialog {
    public final Context context;
    public Dialog dialog;
    public TextView headerView;
    public TextView descriptionView;
    public TextView agreeButton;

    public TermsPolicyDialog(Context context) {
        this.context = context;
    }

    public final void show() {
        this.dialog = new Dialog(this.context, androidx.appcompat.R.style.Base_Theme_AppCompat_Dialog_MinWidth);
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window dialogWindow = this.dialog.getWindow();
        Objects.requireNonNull(dialogWindow);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.setContentView(com.galdafen.addmusictovideo.R.layout.terms_policy_dialog);
        this.dialog.setCancelable(false);
        this.headerView = (TextView) this.dialog.findViewById(com.galdafen.addmusictovideo.R.id.header);
        this.descriptionView = (TextView) this.dialog.findViewById(com.dorsavia.droid.filepicker.R.id.description);
        this.agreeButton = (TextView) this.dialog.findViewById(com.galdafen.addmusictovideo.R.id.agree_btn);

        // The header reads welcome_to, a space, then app_name; the description joins app_name with
        // the two description strings.
        headerView.setText(context.getResources().getString(com.galdafen.addmusictovideo.R.string.welcome_to) + " " + context.getResources().getString(wenhui.com.library.R.string.app_name));
        descriptionView.setText(context.getResources().getString(wenhui.com.library.R.string.app_name) + context.getResources().getString(com.galdafen.addmusictovideo.R.string.welcome_privacy_description_text) + " " + context.getResources().getString(wenhui.com.library.R.string.app_name) + context.getResources().getString(com.galdafen.addmusictovideo.R.string.welcome_privacy_description_text_1));

        SpannableString privacyPolicySpan = new SpannableString(context.getResources().getString(com.galdafen.addmusictovideo.R.string.read_full_version));
        PrivacyPolicyLinkSpan ppLink = new PrivacyPolicyLinkSpan(this);
        TermsServiceLinkSpan tsLink = new TermsServiceLinkSpan(this);

        try {
            // Ranges are character offsets with exclusive ends: 46 to 59 become the privacy link
            // and 25 to 40 the terms link; 33 is the value of SPAN_EXCLUSIVE_EXCLUSIVE. A string
            // shorter than an end offset makes setSpan throw, which is caught, so the dialog shows
            // with fewer or no links.
            privacyPolicySpan.setSpan(ppLink, 46, 60, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacyPolicySpan.setSpan(tsLink, 25, 41, 33);
        } catch (Exception e) {
            e.printStackTrace();
        }

        TextView textView = dialog.findViewById(com.galdafen.addmusictovideo.R.id.terms_service);
        textView.setText(privacyPolicySpan);
        // LinkMovementMethod lets taps reach the ClickableSpans; without it the links do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        agreeButton.setOnClickListener(view -> {
            // Writes KEY_SHOW_DIALOG as false in video_editing_prefs; apply() saves in the
            // background while the dialog closes.
            SharedPreferences preferences = context.getSharedPreferences("video_editing_prefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("KEY_SHOW_DIALOG", false);
            editor.apply();
            dialog.dismiss();
        });

        // Any other context, or an activity below CREATED, gets a built dialog that show() does
        // not display.
        Context activity = context;
        if (activity instanceof AppCompatActivity
                && ((AppCompatActivity) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
        }
    }
}
