package app.model;

import java.util.List;

/**
 * Set of {@link ItemInfo}
 */
public final class GroupInfo {
    public String name;
    public boolean enabled;
    public List<ItemInfo> items;
}
