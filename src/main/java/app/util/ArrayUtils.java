/*
 * Static helpers: copyPrefix returns the first size values of the sequence 1 to 17, decrement
 * returns its argument minus one, and isEqual compares two ints.
 */
package app.util;

public final class ArrayUtils {
    public static final int[] sequence = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17};

    public static int[] copyPrefix(int size){
        int[] copiedArray = new int[size];
        // A size above 17 makes arraycopy throw, and a negative size fails when the array is
        // created.
        System.arraycopy(sequence, 0,
                copiedArray, 0, copiedArray.length);
        return copiedArray;
    }

    public static int decrement(int num) {
        return --num;
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }
}
