/*
 * Media handle that exposes readiness, a long duration and a release method.
 */
package app.callbacks;

public interface MediaSource {
    boolean isReady();

    long getDuration();

    void release();
}
