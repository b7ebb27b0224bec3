// Stand-in for ExoPlayer's PlayerMessage as R8 renamed it: a message for a target; no member is used.
package app.bundle;

/**
 * A message to deliver to its target.
 */
public class Message {
}
