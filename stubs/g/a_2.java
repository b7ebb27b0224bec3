// Stand-in for an R8 lambda of play-services-base: the remote call that sends a telemetry record.
package g;

/**
 * A remote call over one argument, of the given kind. It never runs here: no Google Play services
 * client connects.
 */
public final class a_2 {
    public final Object argument;
    public final int kind;

    public a_2(Object argument, int kind) {
        this.argument = argument;
        this.kind = kind;
    }
}
