// Stand-in for an R8-renamed library component that gets its dependency through a provider.
package component;

import provider.WrappedProvider;

/**
 * A component whose dependency comes from a provider.
 */
public class ProvidedComponent {
    public final WrappedProvider provider;

    public ProvidedComponent(WrappedProvider provider) {
        this.provider = provider;
    }
}
