// Stand-in for ExoPlayer's internal message delivery of ExoPlayerImplInternal (R8-renamed): delivers a message to its target.
package app.bundle;

/**
 * Delivers messages to their targets.
 */
public interface Deliverer {
    void dispatch(Message message) throws StreamBundle;
}
