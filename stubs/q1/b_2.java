package q1;

/**
 * Stands in for kotlinx.coroutines' internal Symbol under its R8 name: a named marker object
 * that AppUtils keeps as job-state constants.
 */
public final class b_2 {
    public final String name;
    public final int kind;

    public b_2(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "<" + name + ">";
    }
}
