package app.editor.model;

import com.galdafen.addmusictovideo.R;

import java.util.Arrays;
import java.util.List;

/**
 * Defines all supported canvas / export aspect ratios with their picker icons.
 */
public enum CanvasRatio {

    /** Default ratio. */
    RATIO_DEFAULT(
            0,
            "Default",
            1.0f,
            R.drawable.ic_canvas_default,
            R.drawable.ic_canvas_default_selected
    ),

    /** 1:1 square. */
    RATIO_ONE_ONE(
            1,
            "1:1",
            1.0f,
            R.drawable.ic_canvas_1_1,
            R.drawable.ic_canvas_1_1_selected
    ),

    /** 4:5 portrait. */
    RATIO_FOUR_FIVE(
            2,
            "4:5",
            0.8f,
            R.drawable.ic_canvas_4_5,
            R.drawable.ic_canvas_4_5_selected
    ),

    /** 16:9 landscape. */
    RATIO_SIXTEEN_NINE(
            3,
            "16:9",
            1.7777778f,
            R.drawable.ic_canvas_16_9,
            R.drawable.ic_canvas_16_9_selected
    ),

    /** 9:16 portrait. */
    RATIO_NINE_SIXTEEN(
            4,
            "9:16",
            0.5625f,
            R.drawable.ic_canvas_9_16,
            R.drawable.ic_canvas_9_16_selected
    ),

    /** 3:4 portrait. */
    RATIO_THREE_FOUR(
            5,
            "3:4",
            0.75f,
            R.drawable.ic_canvas_3_4,
            R.drawable.ic_canvas_3_4_selected
    ),

    /** 4:3 landscape. */
    RATIO_FOUR_THREE(
            6,
            "4:3",
            1.3333334f,
            R.drawable.ic_canvas_4_3,
            R.drawable.ic_canvas_4_3_selected
    ),

    /** 2:3 portrait. */
    RATIO_TWO_THREE(
            7,
            "2:3",
            0.6666667f,
            R.drawable.ic_canvas_2_3,
            R.drawable.ic_canvas_2_3_selected
    ),

    /** 3:2 landscape. */
    RATIO_THREE_TWO(
            8,
            "3:2",
            1.50f,
            R.drawable.ic_canvas_3_2,
            R.drawable.ic_canvas_3_2_selected
    ),

    /** 2:1 wide. */
    RATIO_TWO_ONE(
            9,
            "2:1",
            2.00f,
            R.drawable.ic_canvas_2_1,
            R.drawable.ic_canvas_2_1_selected
    ),

    /** 1:2 tall. */
    RATIO_ONE_TWO(
            10,
            "1:2",
            0.50f,
            R.drawable.ic_canvas_1_2,
            R.drawable.ic_canvas_1_2_selected
    ),

    /** No fixed ratio. */
    RATIO_NONE(
            11,
            "None",
            1.0f,
            R.drawable.ic_canvas_default,
            R.drawable.ic_canvas_default_selected
    ),

    /** Fit to width, at 16:9. */
    RATIO_FIT_WIDTH(
            12,
            "Fit Width",
            1.7777778f,
            R.drawable.ic_canvas_16_9,
            R.drawable.ic_canvas_16_9_selected
    ),

    /** Fit to height, at 9:16. */
    RATIO_FIT_HEIGHT(
            13,
            "Fit Height",
            0.5625f,
            R.drawable.ic_canvas_9_16,
            R.drawable.ic_canvas_9_16_selected
    );

    // ─────────────────────────────────────────────────────────────────────
    // Fields
    // ─────────────────────────────────────────────────────────────────────

    /** Identifier used to look the ratio up. */
    public final int id;

    /** Human-readable label of the ratio. */
    public final String label;

    /**
     * Width divided by height, e.g. 16:9 gives 16 / 9 = 1.7777778 and 4:5 gives 0.8. It is not
     * final and enum constants are shared process-wide, so assigning it changes the ratio for
     * every user.
     */
    public float ratio;

    /** Drawable resource for this ratio's button icon. */
    public final int iconRes;

    /** Drawable resource shown when this ratio is currently selected. */
    public final int selectedIconRes;

    // ─────────────────────────────────────────────────────────────────────
    // Constructors
    // ─────────────────────────────────────────────────────────────────────

    CanvasRatio(int id, String label, float ratio,
            int iconRes, int selectedIconRes) {
        // ids run 0 to 13 in declaration order, so they equal ordinal(); fromId relies on them
        // staying distinct.
        this.id = id;
        this.label = label;
        // DEFAULT, ONE_ONE and NONE all start at 1.0, and FIT_WIDTH and FIT_HEIGHT reuse the 16:9
        // and 9:16 values and icons. The ratio alone does not identify an entry.
        this.ratio = ratio;
        this.iconRes = iconRes;
        this.selectedIconRes = selectedIconRes;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Helpers
    // ─────────────────────────────────────────────────────────────────────

    /**
     * Returns the {@link CanvasRatio} whose {@code id} matches, or null if none does.
     */
    public static CanvasRatio fromId(int id) {
        // Scans every entry without stopping, so if ids ever repeat, the last match wins. An
        // unknown id returns null, which callers must handle.
        CanvasRatio match = null;
        for (CanvasRatio cr : values()) {
            if (cr.id == id) {
                match = cr;
            }
        }
        return match;
    }

    /** Returns all entries as a list. */
    public static List<CanvasRatio> all() {
        // The list is fixed-size and backed by a fresh copy from values(). add or remove throws,
        // and set does not touch the enum.
        return Arrays.asList(values());
    }
}
