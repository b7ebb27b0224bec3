// Stand-in for an R8-renamed library listener that takes a source's results.
package app.dispatch;

/**
 * Told of each result that a source delivers.
 */
public interface ResultHandler {
    void onResult(Object source, ResultSource.Payload payload);
}
