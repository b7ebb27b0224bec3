/*
 * Gives read access to a flag and a retry policy.
 */
package app.snapshot;

import policy.RetryPolicy;

public interface Snapshot {
    Flag getFlag();
    RetryPolicy getSettings();
}
