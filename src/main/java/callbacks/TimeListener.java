/*
 * Callback that receives a long timestamp paired with an int index.
 */
package callbacks;

public interface TimeListener {
    void setTimestamp(int index, long timestamp);
}
