package rb;

/**
 * Stands in for kotlinx.coroutines' internal Empty job state under its R8 name: a state with no
 * listeners that is active or not.
 */
public final class d_2 {
    public final boolean isActive;

    public d_2(boolean isActive) {
        this.isActive = isActive;
    }
}
