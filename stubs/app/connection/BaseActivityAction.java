// Stand-in for play-services-base's dialog redirect (an R8-renamed library internal): an action run when the user taps a resolution dialog.
package app.connection;

/**
 * An action that a resolution dialog runs on tap.
 */
public abstract class BaseActivityAction {
    public abstract void execute();
}
