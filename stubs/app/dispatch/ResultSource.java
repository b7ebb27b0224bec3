// Stand-in for an R8-renamed library result source; the app only passes its payloads on.
package app.dispatch;

/**
 * A source of results.
 */
public final class ResultSource {
    private ResultSource() {
    }

    /** One result of a source. */
    public static class Payload {
    }
}
