package callbacks;

/**
 * Rendering hooks; prepare, draw and release2 take no arguments, so implementations keep their own
 * state.
 */
public interface Renderer {
    void draw();

    void prepare();

    void release2();
}
