package app.model;

import androidx.annotation.NonNull;

/**
 * Contains info for crop
 */
public final class CropInfo implements Cloneable {
    /**
     * Normalized co-ordinate for crop region
     */
    public float normalizedCoordX;

    /**
     * Normalized co-ordinate for crop region
     */
    public float normalizedCoordY;

    /**
     * Normalized width for crop region
     */
    public float normalizedCropWidth;

    /**
     * Normalized height for crop region
     */
    public float normalizedCropHeight;

    /**
     * Crop ratio of selected position
     */
    public float cropRatio;

    /**
     * Current selected position of crop panel of this media clip
     */
    public int selectedPosition;

    /**
     * Every field is primitive, so the shallow clone gives a fully independent copy.
     */
    @NonNull
    public CropInfo copy() throws CloneNotSupportedException {
        return (CropInfo) super.clone();
    }

    /**
     * Lists all six fields, for logging and debugging.
     */
    @NonNull
    @Override
    public String toString() {
        return "CropInfo{" +
                "normalizedCoordX=" + normalizedCoordX +
                ", normalizedCoordY=" + normalizedCoordY +
                ", normalizedCropWidth=" + normalizedCropWidth +
                ", normalizedCropHeight=" + normalizedCropHeight +
                ", cropRatio=" + cropRatio +
                ", selectedPosition=" + selectedPosition +
                '}';
    }

    /**
     * Same result as copy, typed as Object; copy spares the caller the cast.
     */
    @NonNull
    @java.lang.Override
    public java.lang.Object clone() throws java.lang.CloneNotSupportedException {
        return super.clone();
    }
}
