/*
 * Takes the registry's first throttle and sets its last allowed time by hand to test the 30 s
 * window. A call is allowed from time 0 and refused right after. It is still refused 25 s later,
 * allowed 31 s later, and refused again because that allowed call reset the time.
 */
package app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared 30-second pacing that keeps interstitial ads apart. */
@RunWith(RobolectricTestRunner.class)
public class ThrottleRegistryTest {
    @Test
    public void allowsOneCallPerThirtySeconds() {
        TimedThrottle throttle = (TimedThrottle) ThrottleRegistry.getInstance().throttles.get(0);
        throttle.lastTimeMs = 0;
        assertTrue(throttle.shouldAllow());
        assertFalse(throttle.shouldAllow());
        throttle.lastTimeMs = System.currentTimeMillis() - 25_000;
        assertFalse(throttle.shouldAllow());
        throttle.lastTimeMs = System.currentTimeMillis() - 31_000;
        assertTrue(throttle.shouldAllow());
        assertFalse(throttle.shouldAllow());
    }
}
