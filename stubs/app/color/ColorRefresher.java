// Stand-in for an R8-renamed ExoPlayer listener whose one no-argument event the app replays.
package app.color;

/**
 * Told to refresh.
 */
public interface ColorRefresher {
    void refresh();
}
