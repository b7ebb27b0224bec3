package app.callback;

/**
 * Told when an ad has paid out: a rewarded video calls success() once the user has earned the
 * reward.
 */
public interface AdCallback {
    void success();
}
