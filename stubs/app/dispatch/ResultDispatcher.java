// Stand-in for an R8-renamed library dispatcher that hands a source's results to its handler.
package app.dispatch;

/**
 * Hands results to their handlers.
 */
public class ResultDispatcher {

    /** Delivers one result from the source to the handler. */
    public void dispatch(Object source, ResultSource.Payload payload, ResultHandler handler) {
        handler.onResult(source, payload);
    }

    /** Holds the source that results are dispatched for. */
    public static class Holder {
        public final Object target;

        public Holder(Object target) {
            this.target = target;
        }
    }
}
