/*
 * Named group of AudioFilter items with a selected flag; items starts empty, not null.
 */
package app.model;

import java.util.ArrayList;
import java.util.List;

public final class FilterCategory {
    public String name;
    public List<AudioFilter> items = new ArrayList<>();
    public boolean selected;
}
