package android.support.v4.media;

import com.galdafen.addmusictovideo.R;

/**
 * Icon and label of the five bands of the adjust tool, numbered 1 to 5 as ArrayUtils numbers them
 * (helpers that R8 pulled out of the app's code).
 */
public final class EnumHelpers {
    private static final String[] LABELS = {"Exposure", "Contrast", "Sharpen", "Vignette", "Hue"};

    private EnumHelpers() {
    }

    public static int adjustIconRes(int mode) {
        return R.drawable.ic_edit_adjust;
    }

    public static String adjustLabel(int mode) {
        return mode >= 1 && mode <= LABELS.length ? LABELS[mode - 1] : "";
    }
}
