package app.share;

/**
 * One cell of the share screen's grid: an icon, a label, and what a tap on it does.
 */
public abstract class ShareItem {
    public final int iconId;
    public final String label;

    protected ShareItem(int iconId, String label) {
        this.iconId = iconId;
        this.label = label;
    }

    /** Runs when the cell is tapped. */
    public abstract void onClick();
}
