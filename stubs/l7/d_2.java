// Stand-in for play-services-basement's Feature (R8-renamed): a named, versioned feature of a Google Play services API.
package l7;

/**
 * A feature of a Google Play services API, by name and version.
 */
public class d_2 {
    public final String name;
    public final long version;

    public d_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
