// Stand-in for Firebase's heart-beat info storage (an R8-renamed library internal). The app stores no heart beats.
package app.core;

/**
 * Where heart-beat records would be kept; it keeps none.
 */
public class InfoStorage {
}
