package i6;

import android.widget.ImageView;

import com.galdafen.welvatix.R;

import app.welvatix.adapter.SongListAdapter;
import imaging.ImageLoader;

/**
 * One Runnable of the app chosen by kind (an R8 lambda group that sits under this package name).
 * Kind 2, the only one the app uses: a song thumbnail failed to load in SongListAdapter, so it is
 * loaded once more, with the list's default thumbnail as placeholder and no further retry.
 */
public final class v_2 implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public v_2(Object first, Object second, Object third, Object fourth, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                SongListAdapter adapter = (SongListAdapter) first;
                ImageLoader.load((String) second, (ImageView) third, (Runnable) fourth, null, false,
                        adapter.context.getResources().getDrawable(R.drawable.ic_music_list_thumb, null));
                break;
            }
            default:
                throw new IllegalArgumentException("kind " + kind);
        }
    }
}
