package app.assetpack;

/**
 * Stands in for a task that Play Core's asset-pack session store runs under its lock.
 */
public interface SessionTask {
    Object call();
}
