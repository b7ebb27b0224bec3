package app.connection;

/**
 * Stands in for Google Play services' client telemetry record (play-services-base internals),
 * which the telemetry client sends; nothing is sent here.
 */
public class r_2 {
}
