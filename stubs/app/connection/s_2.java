package app.connection;

/**
 * Stands in for Google Play services' telemetry logging options (play-services-base internals):
 * the API name they log under, none for the default options in c.
 */
public class s_2 {
    public static final s_2 c = new s_2(null);
    public final String b;

    public s_2(String api) {
        this.b = api;
    }
}
