/*
 * Reports whether swiping is allowed and names the four swipe directions.
 */
package swipe;

public interface Swipeable<T> {

    boolean canSwipe();

    public enum SwipeDirection {
        RIGHT_TO_LEFT,
        LEFT_TO_RIGHT,
        DOWN_TO_UP,
        UP_TO_DOWN,
    }
}
