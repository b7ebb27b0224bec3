/*
 * Base class for reporters that share one dispatcher; report passes an event and its extra data on
 * with the current wall-clock time in milliseconds.
 */
package events;

import com.ironsource.mediationsdk.adunit.b.b_2;
import com.ironsource.mediationsdk.adunit.b.d_2;

import java.util.Map;

public abstract class EventReporter {

    public final d_2 dispatcher;

    public EventReporter(d_2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    public final void report(b_2 event, Map<String, Object> extraData) {
        dispatcher.b(event, extraData, System.currentTimeMillis());
    }
}
