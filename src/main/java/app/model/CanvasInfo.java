package app.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.editor.model.CanvasRatio;

/**
 * Contains info of canvas
 */
@Entity(tableName = "CanvasInfo")
public final class CanvasInfo {
    /**
     * Database id
     */
    @PrimaryKey(autoGenerate = true)
    public long canvasId;

    /**
     * Id of the creator draft
     */
    public long draftCreatorId;

    /**
     * Active scaling value
     */
    public int scalingValue;

    /**
     * Current selected ratio
     */
    public CanvasRatio cropItemType;

    /**
     * Crop range bar lower limit
     */
    public int progressLowerLimit;

    /**
     * Crop range bar upper limit
     */
    public int progressUpperLimit;

    /**
     * Aspect ratio of a custom crop
     */
    public float freeAspect;

    /**
     * Defaults are no scaling, the default ratio, a crop range of 0 to 50 and a square free
     * aspect.
     */
    public CanvasInfo() {
        scalingValue = 0;
        cropItemType = CanvasRatio.RATIO_DEFAULT;
        progressLowerLimit = 0;
        progressUpperLimit = 50;
        freeAspect = 1;
    }

    /**
     * Get aspect ratio of current video used in canvas
     */
    public float getAspectRatio() {
        // Only ratio id 0 uses freeAspect; a null ratio and every other ratio give 1.
        if (cropItemType == null) {
            return 1f;
        }
        if (cropItemType.id == 0) {
            // custom crop
            return freeAspect;
        } else {
            return 1f;
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Includes Object.toString, which is the class name plus identity hash, so distinct
        // instances can be told apart.
        return "CanvasInfo{" +
                "this=" + super.toString() +
                "canvasId=" + canvasId +
                ", draftCreatorId=" + draftCreatorId +
                ", scalingValue=" + scalingValue +
                ", cropItemType=" + cropItemType +
                ", progressLowerLimit=" + progressLowerLimit +
                ", progressUpperLimit=" + progressUpperLimit +
                ", freeAspect=" + freeAspect +
                '}';
    }
}
