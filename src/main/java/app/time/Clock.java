/*
 * Abstract clock returning an int time. current comes from SuppressionHelper.newTarget, and the
 * serializable SystemClock2 instance forwards each nowMillis call to it. The lookup happens at
 * call time, so it doesn't matter that serialClock is created before current.
 */
package app.time;

import java.io.Serializable;

import app.suppress.SuppressionHelper;

public abstract class Clock {
    public static final SystemClock2 serialClock = new SystemClock2();
    public static final Clock current = new SuppressionHelper().newTarget();

    public abstract int nowMillis();

    public static final class SystemClock2 extends Clock implements Serializable {
        @Override
        public final int nowMillis() {
            return Clock.current.nowMillis();
        }
    }
}
