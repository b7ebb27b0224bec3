package app.callbacks;

import android.content.Intent;

public interface ActivityResultCallback2 {
    /**
     * Arguments arrive as requestCode, data, resultCode, unlike ActivityResultListener's order.
     */
    void onActivityResult2(int requestCode, Intent data, int resultCode);

    void startActivityFor(Class clazz);
}
