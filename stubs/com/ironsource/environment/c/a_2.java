// Stands in for the ironSource SDK's internal device-data collector (R8 name com.ironsource.environment.c.a_2).
package com.ironsource.environment.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects device data by key; b is true while a collection runs.
 */
public final class a_2 {
    public final AtomicBoolean b = new AtomicBoolean();
    private final Map<String, Object> values = new ConcurrentHashMap<>();

    public void a(String key, Object value) {
        values.put(key, value);
    }
}
