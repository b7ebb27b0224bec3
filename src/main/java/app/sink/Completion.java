package app.sink;

/**
 * A listener told once that the work it waits for has completed; CallbackAdapter hands it to a
 * listener set as the event it fires.
 */
public interface Completion {
    void complete();
}
