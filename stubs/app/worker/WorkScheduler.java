// Stand-in for datatransport's JobInfoScheduler (an R8-renamed library internal). It schedules nothing: no event is uploaded.
package app.worker;

import android.content.Context;

/**
 * The scheduler of event uploads; it schedules none.
 */
public class WorkScheduler {
    public final Context context;
    public final SchedulerConfig config;

    public WorkScheduler(Context context, SchedulerConfig config) {
        this.context = context;
        this.config = config;
    }
}
