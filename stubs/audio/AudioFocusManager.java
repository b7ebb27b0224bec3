// Stand-in for ExoPlayer's package-private AudioFocusManager (com.google.android.exoplayer2.AudioFocusManager): the state that a platform focus change updates.
package audio;

import com.google.android.exoplayer2.audio.AudioAttributes;

/**
 * Keeps the audio-focus state of a player (0 none, 1 held, 2 lost for a while, 3 ducked), the
 * audio attributes it asked focus for, and the last command it gave the player.
 */
public final class AudioFocusManager {
    public AudioAttributes focusRequest;
    public int focusState;
    public int playerCommand;

    public void setFocusState(int focusState) {
        this.focusState = focusState;
    }

    /** Gives the player a command: -1 do not play, 0 wait for focus, 1 play. */
    public void notifyFocus(int playerCommand) {
        this.playerCommand = playerCommand;
    }

    /** Gives up the focus that is held. */
    public void abandonFocus() {
        focusState = 0;
    }

    /**
     * The platform focus-change listener of a manager.
     */
    public static final class FocusListener {
        public final AudioFocusManager manager;

        public FocusListener(AudioFocusManager manager) {
            this.manager = manager;
        }
    }
}
