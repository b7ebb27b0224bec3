/*
 * Base menu entry with a display title and a type code; onClick does nothing unless overridden.
 */
package app.menu;

public class MenuItem2 {
    public String title;
    // 0 = section header, 1 = clickable entry, 2 = separator
    public int type;

    public MenuItem2(String title2, int type2) {
        this.title = title2;
        this.type = type2;
    }

    public MenuItem2() {
    }

    public void onClick() {
    }
}
