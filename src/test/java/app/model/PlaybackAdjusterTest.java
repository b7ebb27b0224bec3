/*
 * Puts clips of 7800 ms, 3501 ms and 3500 ms into the shared clip manager and calls adjustState on
 * each in turn. After each call it checks how the transitions of the clip passed in and of the
 * clip before it were rewritten.
 */
package app.model;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draft.db.PlayPoint;
import app.filter2.ClipManager;

/** The transition rule: cleared on clips of 3.5 s or less, else at most half the clip in whole seconds. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAdjusterTest {
    @Test
    public void fitsTransitionsToClipLengths() {
        PlayPoint a = clip(7800, 2, 5000);
        PlayPoint b = clip(3501, 1, 2000);
        PlayPoint c = clip(3500, 1, 1000);
        ClipManager.getInstance().setClips(new ArrayList<>(Arrays.asList(a, b, c)));

        // For a: half of 7.8 s is 3.9 s, or 3 whole seconds, so the 5000 ms interval is capped at
        // 3000; the timestamp 4800 equals the clip's end of 7800 minus that 3000.
        PlaybackAdjuster.adjustState(a);
        assertEquals(3000, a.getTransitionInfo().interval);
        assertEquals(4800, a.getTransitionInfo().timestamp);

        // b at 3501 ms is just over 3.5 s, so its transition stays, cut to 1000 ms (half of 3.501
        // s is 1 whole second); a before it keeps index 2 but its interval becomes 1000.
        PlaybackAdjuster.adjustState(b);
        assertEquals(2, a.getTransitionInfo().selectedIndex);
        assertEquals(1000, a.getTransitionInfo().interval);
        assertEquals(1000, b.getTransitionInfo().interval);

        // c is exactly 3500 ms, so the transition is cleared to index 0, both on c and on b before
        // it.
        PlaybackAdjuster.adjustState(c);
        assertEquals(0, b.getTransitionInfo().selectedIndex);
        assertEquals(0, c.getTransitionInfo().selectedIndex);
    }

    private static PlayPoint clip(long durationMs, int transition, long intervalMs) {
        PlayPoint clip = new PlayPoint();
        clip.setEndTime(durationMs);
        clip.speedRate = 1f;
        clip.getTransitionInfo().selectedIndex = transition;
        clip.getTransitionInfo().interval = intervalMs;
        return clip;
    }
}
