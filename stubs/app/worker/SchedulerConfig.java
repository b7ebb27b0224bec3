// Stand-in for datatransport's SchedulerConfig (an R8-renamed library internal); no member is used.
package app.worker;

/**
 * The retry settings of the upload scheduler.
 */
public class SchedulerConfig {
}
