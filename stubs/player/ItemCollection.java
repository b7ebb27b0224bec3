// Stand-in for ExoPlayer's Player.Commands, whose constructor from a FlagSet is private.
package player;

import android.os.Bundle;
import android.util.SparseBooleanArray;

import com.google.android.exoplayer2.Bundleable;

import java.util.ArrayList;

import util.BooleanSparseArray;

/**
 * Holds the player-command stand-in that a restored Bundle turns into.
 */
public final class ItemCollection {

    /**
     * The set of available player commands, stored as flags. toBundle writes them as an integer
     * list under key "0", the key the lambda group reads them back from.
     */
    public static final class Wrapper implements Bundleable {
        public static final Wrapper EMPTY = new Wrapper(new BooleanSparseArray(new SparseBooleanArray()));
        public final BooleanSparseArray commands;

        public Wrapper(BooleanSparseArray commands) {
            this.commands = commands;
        }

        @Override
        public Bundle toBundle() {
            ArrayList<Integer> list = new ArrayList<>();
            for (int i = 0; i < commands.flags.size(); i++) {
                if (commands.flags.valueAt(i)) {
                    list.add(commands.flags.keyAt(i));
                }
            }
            Bundle bundle = new Bundle();
            bundle.putIntegerArrayList(Integer.toString(0, Character.MAX_RADIX), list);
            return bundle;
        }
    }
}
