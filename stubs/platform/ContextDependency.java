// Stand-in for a Firebase Realtime Database component dependency type (an R8-renamed library internal), used only as a dependency key.
package platform;

/**
 * The dependency that the database context component requires.
 */
public interface ContextDependency {
}
