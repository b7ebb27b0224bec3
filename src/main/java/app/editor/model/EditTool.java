/*
 * Ties each of twelve editing tools to a label, a position index, an icon drawable and a
 * navigation destination id, all fixed at declaration.
 */
package app.editor.model;

import com.galdafen.addmusictovideo.R;

/** Enum mapping each edit tool to its display label, icon, and navigation destination. */

public enum EditTool {
    CANVAS("CANVAS", 0, R.drawable.ic_edit_canvas, R.id.editCanvasFragment),
    /**
     * BACKGROUND is the only entry whose label differs from its constant name.
     */
    BACKGROUND("BG", 1, R.drawable.ic_edit_bg, R.id.editBackgroundFragment),
    TRIM("TRIM", 2, R.drawable.ic_edit_trim, R.id.editTrimFragment),
    FILTER("FILTER", 3, R.drawable.ic_edit_filter, R.id.editFilterFragment),
    EFFECT("EFFECT", 4, R.drawable.ic_edit_effect, R.id.editEffectFragment),
    SPEED("SPEED", 5, R.drawable.ic_edit_speed, R.id.editSpeedFragment),
    CROP("CROP", 6, R.drawable.ic_edit_crop, R.id.editCropFragment),
    ADJUST("ADJUST", 7, R.drawable.ic_edit_adjust, R.id.editAdjustFragment),
    TRANSITION("TRANSITION", 8, R.drawable.ic_edit_transition, R.id.editTransitionFragment),
    VOLUME("VOLUME", 9, R.drawable.ic_edit_volume, R.id.editVolumeFragment),
    FLIP("FLIP", 10, R.drawable.ic_edit_flip, R.id.editFlipFragment),
    ROTATE("ROTATE", 11, R.drawable.ic_edit_rotate, R.id.editRotateFragment);

    // --- Fields ---
    public final String label;

    /**
     * Equals each constant's ordinal, from 0 for CANVAS through 11 for ROTATE.
     */
    public final int index;

    public final int iconRes;
    /**
     * Navigation destination id; every tool points at its own distinct fragment.
     */
    public final int fragmentId;
    // --- Constructor ---
    EditTool(String label, int index, int iconRes, int fragmentId) {
        this.label = label;
        this.index = index;
        this.iconRes = iconRes;
        this.fragmentId = fragmentId;
    }
}
