// Stand-in for an R8-renamed ExoPlayer track description (the payload of an item-changed event); no member is used.
package app.tracks;

/**
 * The track an item-changed event describes.
 */
public class TrackInfo {
}
