/*
 * Immutable parcelable holder for the six coefficients of a 2D affine transform; the only
 * constructor here reads them back from a Parcel.
 */
package matrix;

import android.os.Parcel;
import android.os.Parcelable;

public final class AffineMatrix implements Parcelable {
    public static final Creator<AffineMatrix> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new AffineMatrix(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new AffineMatrix[size];
        }
    };
    public final float scaleX;
    public final float scaleY;
    public final float skewX;
    public final float skewY;
    public final float transX;
    public final float transY;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data is positional, so this order (scaleX, skewX, transX, skewY, scaleY, transY)
        // must match the reads in the Parcel constructor exactly; changing only one side would put
        // values into the wrong fields.
        dest.writeFloat(this.scaleX);
        dest.writeFloat(this.skewX);
        dest.writeFloat(this.transX);
        dest.writeFloat(this.skewY);
        dest.writeFloat(this.scaleY);
        dest.writeFloat(this.transY);
    }

    public AffineMatrix(Parcel in) {
        this.scaleX = in.readFloat();
        this.skewX = in.readFloat();
        this.transX = in.readFloat();
        this.skewY = in.readFloat();
        this.scaleY = in.readFloat();
        this.transY = in.readFloat();
    }
}
