/*
 * Holds an editor's context and five untyped lists, all empty at first, for videos, transitions,
 * audio, images and text, plus a shared SPEEDS table. The class has no behaviour of its own.
 */
package app.filter2;

import android.content.Context;

import java.util.ArrayList;

public final class EditorState {

    public ArrayList videoList = new ArrayList();
    public ArrayList transitionList = new ArrayList();
    public ArrayList audioList = new ArrayList();
    public ArrayList imageList = new ArrayList();
    public ArrayList textList = new ArrayList();

    public Context context;

    public static final int[] SPEEDS = {1, 1, 1, 3, 6, 8, 12};

    public EditorState(Context c) {
        context = c;
    }


}
