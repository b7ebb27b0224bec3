// Stand-in for play-services-basement's looper handler (R8-renamed): a Handler that hands its messages to a callback.
package messaging;

import android.os.Handler;
import android.os.Looper;

/**
 * A handler on the given looper that hands each message to the callback.
 */
public class MessageHandler extends Handler {
    public MessageHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
