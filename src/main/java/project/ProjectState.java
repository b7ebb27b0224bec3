package project;

/**
 * State of the open project that the editor activity holds.
 */
public final class ProjectState {
}
