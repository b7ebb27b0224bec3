/*
 * Holds a canvas ratio choice together with a flag marking it as locked.
 */
package app.model;

import app.editor.model.CanvasRatio;

public final class RatioConfig {
    public boolean locked;
    public CanvasRatio ratio;
}
