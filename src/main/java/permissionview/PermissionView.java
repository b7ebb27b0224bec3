/*
 * Builds a prompt view as a vertical, centred LinearLayout holding an icon, a title, a description
 * and an action button, added in that order so they stack from top to bottom. The setters only
 * pass values on to those four child views, and setOnActionButtonClickListener turns each button
 * tap into a Callback call.
 */
package permissionview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The permission prompt of the permission library: an icon, a title, a description and an action
 * button, stacked and centred. The Callback hears the button.
 */
public abstract class PermissionView extends LinearLayout {
    /**
     * Created once in the constructor; because they are public, callers can also change them
     * directly.
     */
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView descriptionView;
    public final Button actionButton;

    /** Told when the action button is pressed. */
    public interface Callback {
        /**
         * Empty by default, so an implementation that overrides nothing does nothing on a tap.
         */
        default void onActionButtonClick() {
        }
    }

    public PermissionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        // This setTextSize overload reads the value as scaled pixels (sp).
        titleView.setTextSize(18);
        descriptionView = new TextView(context);
        descriptionView.setGravity(Gravity.CENTER);
        actionButton = new Button(context);
        addView(iconView);
        addView(titleView);
        addView(descriptionView);
        addView(actionButton);
    }

    public void setIcon(int resId) {
        iconView.setImageResource(resId);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setDescription(String description) {
        descriptionView.setText(description);
    }

    public void setDescriptionColor(int color) {
        descriptionView.setTextColor(color);
    }

    public void setActionButtonText(String text) {
        actionButton.setText(text);
    }

    public void setActionButtonTextColor(int color) {
        actionButton.setTextColor(color);
    }

    /**
     * Replaces the button's whole background with a flat colour, not just the area behind its
     * text.
     */
    public void setActionButtonTextBackgroundColor(int color) {
        actionButton.setBackgroundColor(color);
    }

    public void setOnActionButtonClickListener(Callback callback) {
        // Replaces any earlier click listener on the button; callback must not be null, and it is
        // only used when the button is clicked.
        actionButton.setOnClickListener(view -> callback.onActionButtonClick());
    }
}
