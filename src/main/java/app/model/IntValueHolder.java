/*
 * Mutable int box that lets a slider listener and its owner share one value. kind is stored, but
 * getValue and setValue behave identically for every kind.
 */
package app.model;

/**
 * An integer that can be shared between multiple classes
 */
public final class IntValueHolder {
    public int value;
    public final int kind;

    public IntValueHolder(int kind) {
        super();
        this.kind = kind;
    }

    public int getValue() {
        switch (kind) {
            case 0:
                return value;
            default:
                return value;
        }
    }

    public void setValue(int value) {
        switch (kind) {
            case 0:
                this.value = value;
                return;
            default:
                this.value = value;
                return;
        }
    }
}
