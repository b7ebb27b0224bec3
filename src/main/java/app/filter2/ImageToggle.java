/*
 * Flips an ImageButton between two drawable resources. isToggled starts false, and the constructor
 * leaves the image as it is. The first toggle therefore shows onResId, and each later call
 * alternates.
 */
package app.filter2;

import android.widget.ImageButton;

public final class ImageToggle {

    public ImageButton button;
    public int onResId, offResId;
    public boolean isToggled = false;

    public ImageToggle(ImageButton b, int onRes, int offRes) {
        this.button = b;
        onResId = onRes;
        offResId = offRes;
    }

    public final void toggle() {
        if (!isToggled) {
            button.setImageResource(onResId);
            isToggled = true;
        } else {
            button.setImageResource(offResId);
            isToggled = false;
        }
    }
}
