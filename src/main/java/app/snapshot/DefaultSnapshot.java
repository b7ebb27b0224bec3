/*
 * Stores a timestamp, a source settings object, a retry policy and a flag. Snapshot callers get
 * the flag and the policy back unchanged; the timestamp and source are only reachable through the
 * public fields.
 */
package app.snapshot;

import policy.RetryPolicy;

public final class DefaultSnapshot implements Snapshot {
    public final long timestamp;
    public final AppSettings source;
    public final RetryPolicy settings;
    public final Flag flag;

    public DefaultSnapshot(long timestamp, AppSettings source,
                           RetryPolicy settings, Flag flag) {
        this.timestamp = timestamp;
        this.source = source;
        this.settings = settings;
        this.flag = flag;
    }

    @Override
    public final Flag getFlag() {
        return flag;
    }

    @Override
    public final RetryPolicy getSettings() {
        return settings;
    }
}
