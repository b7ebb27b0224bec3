/*
 * Declares the layout parameters a flex item exposes: ordering, grow and shrink factors, sizing
 * with min and max limits, alignment, wrapping and margins. Being Parcelable, these parameters can
 * be saved and restored.
 */
package flexbox;

import android.os.Parcelable;

/**
 * Layout parameters of an item placed in a {@link FlexLine}.
 */
public interface FlexItem extends Parcelable {

    int getOrder();

    float getFlexGrow();

    float getFlexShrink();

    void setMinWidth(int minWidth);

    float getFlexBasisPercent();

    int getWidth();

    int getHeight();

    int getFlexDirection();

    int getAlignSelf();

    void setMinHeight(int minHeight);

    int getMaxWidth();

    int getMaxHeight();

    int getMinWidth();

    boolean isWrapBefore();

    int getMarginLeft();

    int getMarginBottom();

    int getMarginTop();

    int getMarginRight();
}
