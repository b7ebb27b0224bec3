/*
 * Callback contract with a recycle hook and a setter taking two boolean flags.
 */
package callbacks;

public interface FrameSink {
    void recycle();

    void setMask(boolean first, boolean second);
}
