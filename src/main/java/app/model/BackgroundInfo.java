/*
 * Holds the editor background as one active type plus the data each type needs: a constant color,
 * a gradient array, a drawable path, a blur down-sampling unit and the selected list position.
 * setConstantColor and setDrawable call reset first, so an earlier choice's constant color and
 * gradient are cleared before the new type is set. Copies are shallow, so a copy and its source
 * share the same gradientColor array.
 */
package app.model;

import androidx.annotation.NonNull;

import java.util.Arrays;

/**
 * Contains info pertaining to background
 */
public final class BackgroundInfo implements Cloneable {
    /**
     * Available background types
     */
    public static final int BG_TYPE_CONSTANT = 2;
    /**
     * These are the values currentlyActiveType holds. They are not consecutive, so compare against
     * the constants rather than a range.
     */
    public static final int BG_TYPE_FILE = 4;
    public static final int BG_TYPE_INTERNAL = 5;
    public static final int BG_TYPE_BLUR = 6;

    /**
     * Currently active background type
     */
    public int currentlyActiveType = BG_TYPE_BLUR;

    /**
     * Gradient color array of background
     */
    public int[] gradientColor = null;

    /**
     * Constant color of background
     */
    public int constantColor = 0;

    /**
     * Image source of background
     */
    public String drawableSrc;

    /**
     * Down sampling unit of blur
     */
    public int blurDownSamplingUnit = 12;

    /**
     * Position of selected background item
     * (6: the blur list's item for the default blurDownSamplingUnit of 12)
     */
    public int bgInfoSelectedPosition = 6;

    /**
     * Fetch gradient color array
     *
     * @return copy of the gradient color.
     */
    public int[] getGradientColor() {
        // Returns a new array, so edits by the caller never reach the stored gradient; the result
        // is null when no gradient is set.
        return gradientColor != null ? gradientColor.clone() : null;
    }

    @Override
    @NonNull
    public String toString() {
        return "BackgroundInfo{" +
                "currentlyActiveType=" + (android.support.v4.media.b_2.backgroundTypeName(currentlyActiveType)) +
                ", gradientColor=" + Arrays.toString(gradientColor) +
                ", constantColor=" + constantColor +
                ", drawableSrc='" + drawableSrc + '\'' +
                ", blurDownSamplingUnit=" + blurDownSamplingUnit +
                ", bgInfoSelectedPosition=" + bgInfoSelectedPosition +
                '}';
    }

    /**
     * Reset type and colors to default
     */
    public void reset() {
        // drawableSrc, blurDownSamplingUnit and bgInfoSelectedPosition keep their values.
        currentlyActiveType = BG_TYPE_BLUR;
        constantColor = 0;
        gradientColor = null;
    }

    /**
     * Also restores the blur unit to 12 and sets the selected position to -2, not the field's
     * initial 6.
     */
    public void resetToDefault() {
        reset();
        currentlyActiveType = BG_TYPE_BLUR;
        blurDownSamplingUnit = 12;
        bgInfoSelectedPosition = -2;
    }

    /**
     * Constant color
     */
    public void setConstantColor(int colorCodeInt, int selectedPosition) {
        reset();
        bgInfoSelectedPosition = selectedPosition;
        constantColor = colorCodeInt;
        // This is set after reset, which would otherwise leave the type at blur.
        currentlyActiveType = BG_TYPE_CONSTANT;
    }

    /**
     * Internal/File drawable
     */
    public void setDrawable(final String fullDrawableSrc, final int folderType, final int selectedPosition) {
        reset();
        drawableSrc = fullDrawableSrc;
        bgInfoSelectedPosition = selectedPosition;
        // folderType 3 selects file, 4 selects internal and any other value selects blur.
        // drawableSrc is stored in every case, so folderType 1 keeps the path but shows blur.
        if (folderType == 3) {
            currentlyActiveType = BG_TYPE_FILE;
        } else if (folderType == 4) {
            currentlyActiveType = BG_TYPE_INTERNAL;
        } else {
            currentlyActiveType = BG_TYPE_BLUR;
        }
    }

    @NonNull
    public BackgroundInfo copy() throws CloneNotSupportedException {
        // super.clone copies each field by value, so the gradientColor array reference is shared
        // with the source.
        final BackgroundInfo backgroundInfo = (BackgroundInfo) super.clone();
        backgroundInfo.currentlyActiveType = currentlyActiveType;
        return backgroundInfo;
    }

    @NonNull
    @java.lang.Override
    public java.lang.Object clone() throws java.lang.CloneNotSupportedException {
        final BackgroundInfo backgroundInfo = (BackgroundInfo) super.clone();
        backgroundInfo.currentlyActiveType = currentlyActiveType;
        return backgroundInfo;
    }
}
