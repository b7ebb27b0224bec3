/*
 * Switches a TextView between two background resources on each toggle call. selected starts false,
 * so the first call applies the selected background and the next restores the normal one.
 */
package app.filter2;

import android.widget.TextView;

public final class ToggleBackground {
    public TextView view;
    public int selectedBackground;
    public int normalBackground;
    public boolean selected;

    public ToggleBackground(TextView textView, int i, int i2) {
        this.view = textView;
        this.selectedBackground = i;
        this.normalBackground = i2;
    }

    public final void toggle() {
        if (!this.selected) {
            this.view.setBackgroundResource(this.selectedBackground);
            this.selected = true;
            return;
        }
        this.view.setBackgroundResource(this.normalBackground);
        this.selected = false;
    }
}
