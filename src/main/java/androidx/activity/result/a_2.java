package androidx.activity.result;

import com.galdafen.addmusictovideo.R;

/**
 * Helpers that R8 pulled out of the app's code: the icon and title of a flip option (1
 * horizontal, 2 vertical, as ArrayUtils numbers them), and a message builder.
 */
public final class a_2 {

    private a_2() {
    }

    /** Icon of the flip option. */
    public static int flipIconRes(int option) {
        return R.drawable.ic_edit_flip;
    }

    /** Title of the flip option. */
    public static String flipLabel(int option) {
        return option == 1 ? "Horizontal" : "Vertical";
    }

    /** A StringBuilder holding before, number and after, in that order. */
    public static StringBuilder builderOf(String before, int number, String after) {
        return new StringBuilder().append(before).append(number).append(after);
    }
}
