package app.callbacks;

import android.content.Intent;

public interface ActivityResultCallback2 {
    /**
     * Starts data for a result under requestCode; position is the list item it is for.
     */
    void startForResult(int position, Intent data, int requestCode);

    void startActivityFor(Class clazz);
}
