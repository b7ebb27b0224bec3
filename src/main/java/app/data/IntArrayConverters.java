/*
 * Room converter that writes an int array as comma-terminated text, e.g. {3, 7} becomes "3,7,";
 * null or empty gives an empty string.
 */
package app.data;

import androidx.room.TypeConverter;

public final class IntArrayConverters {
    @TypeConverter
    public String intArrayToString(int[] ints) {
        StringBuilder sb = new StringBuilder();
        if (ints == null || ints.length < 1)
            return "";
        else {
            for (int i : ints) {
                sb.append(String.valueOf(i)).append(",");
            }
            return sb.toString();

        }

    }
}
