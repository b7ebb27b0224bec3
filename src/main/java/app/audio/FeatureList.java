package app.audio;

/**
 * The list of edit features that the project page (ProjectVideoFragment) keeps. The page only
 * creates it; no caller reads it, so it declares no members.
 */
public final class FeatureList {
}
