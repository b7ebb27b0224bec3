package callbacks;

/**
 * Told when an edit panel has finished.
 */
public interface FinishListener {
    void onFinish();
}
