/*
 * Holds a shared registry of throttles that is created on first use. The first getInstance call
 * builds it with one TimedThrottle, and later calls return that same instance.
 */
package app.util;

import java.util.ArrayList;

public final class ThrottleRegistry {
    public static ThrottleRegistry instance = null;

    public ArrayList<Throttle> throttles = new ArrayList<>();

    public static ThrottleRegistry getInstance(){
        if(instance == null){
            synchronized (ThrottleRegistry.class) {
                instance = new ThrottleRegistry();
                TimedThrottle userInteractionThrottle =
                        new TimedThrottle();
                instance.throttles.add(userInteractionThrottle);
            }
        }
        return instance;
    }

}
