// Stand-in for an R8-renamed caching provider (a DoubleCheck-style wrapper): asks its provider once and keeps the answer.
package provider;

/**
 * Asks the wrapped provider once, then hands out the same instance.
 */
public final class WrappedProvider implements ValueProvider {
    private final ValueProvider delegate;
    private Object instance;
    private boolean done;

    public WrappedProvider(ValueProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public synchronized Object get() {
        if (!done) {
            instance = delegate.get();
            done = true;
        }
        return instance;
    }
}
