/* Stands in for the library state (R8-renamed, origin unknown) that AnimationFactory's companion
 * keeps in sharedState; no member is used. */
package app.media5;

/** State that AnimationFactory holds and nothing reads. */
public final class SharedState {
}
