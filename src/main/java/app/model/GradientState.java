package app.model;

/**
 * The gradient picked in the background tool: its colour stops, which the preview's gradient
 * drawer is given.
 */
public final class GradientState {
    public int[] colors;
}
