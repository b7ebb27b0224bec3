package android.support.v4.media;

import app.editor.model.EditTool;
import app.util.ArrayUtils;

/**
 * The edit tools numbered 1 to 12, as ArrayUtils numbers them (ordinal + 1), and the name of each
 * (helpers that R8 pulled out of the app's code).
 */
public final class EnumValues {

    private EnumValues() {
    }

    public static int[] values() {
        return ArrayUtils.copyPrefix(EditTool.values().length);
    }

    public static String nameOf(int value) {
        return EditTool.values()[ArrayUtils.decrement(value)].name();
    }
}
