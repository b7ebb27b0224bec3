// Stand-in for an R8-renamed provider helper: wraps a provider so that it is asked only once.
package provider;

/**
 * Helpers for providers.
 */
public final class Providers {
    private Providers() {
    }

    /** The provider, wrapped so that it is asked once. */
    public static WrappedProvider wrap(ValueProvider provider) {
        return provider instanceof WrappedProvider ? (WrappedProvider) provider : new WrappedProvider(provider);
    }
}
