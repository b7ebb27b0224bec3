package app.view;

import scale.PlayerScaleType;

/**
 * Finds the preview scale type for a canvas ratio index.
 */
public final class ScaleMode {
    private ScaleMode() {
    }

    /** The scale type whose id is index; RATIO_FREE for an unknown index. */
    public static PlayerScaleType fromIndex(int index) {
        for (PlayerScaleType type : PlayerScaleType.values()) {
            if (type.id == index) {
                return type;
            }
        }
        return PlayerScaleType.RATIO_FREE;
    }
}
