// Stand-in for the result type of a play-services remote call (an R8-renamed library internal); no member is used.
package app.remote;

/**
 * The result of a remote call.
 */
public class RemoteResult {
}
