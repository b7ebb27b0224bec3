/*
 * Owns the map from ConnectionKey to BindingConnection and the handler that runs timeout and
 * teardown messages, so clients asking for the same key share one binding. bind either creates a
 * binding and starts it, or attaches the client to an existing one, all under the bindings lock.
 */
package app.connection;

import android.content.Context;
import android.content.ServiceConnection;
import android.os.Looper;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.concurrent.Executor;

import messaging.MessageHandler;
import tracking.ServiceBinder;

public final class ConnectionSupervisor extends ConnectionBase {
  public final HashMap<ConnectionKey, BindingConnection> bindings = new HashMap<>();
  public final Context context;
  public volatile MessageHandler handler;
  public final ServiceBinder connector;
  public final long bindTimeout;
  public final long retryTimeout;

  public ConnectionSupervisor(Context context, Looper looper) {
    SupervisorHandler callback = new SupervisorHandler(this);
    this.context = context.getApplicationContext();
    handler = new MessageHandler(looper, callback);
    connector = ServiceBinder.getInstance();
    bindTimeout = 5000L;
    // 300000 ms, which is five minutes, is the delay BindingConnection uses for its connect
    // timeout message.
    retryTimeout = 300000L;
  }

  @Override
  public final boolean bind(
      ConnectionKey key, ServiceConnection connection, String tag, @Nullable Executor executor) {
    boolean bounded;
    synchronized (bindings) {
      BindingConnection binding = bindings.get(key);
      if (binding == null) {
        binding = new BindingConnection(this,key);
        binding.connections.put(connection, connection);
        binding.bindService(tag, executor);
        bindings.put(key, binding);
      } else {
        // Cancels any pending what-0 teardown for this key, since a client is about to be
        // attached.
        handler.removeMessages(0, key);
        if (binding.connections.containsKey(connection)) {
          throw  new IllegalStateException("Trying to bind a GmsServiceConnection that was already connected before.  config=" + key.toString());
        }
        binding.connections.put(connection, connection);
        // State 1 hands over the stored binder at once, state 2 starts a fresh bind, and state 3
        // leaves the client to be called when the running bind finishes.
        switch (binding.state) {
          case 1:
            connection.onServiceConnected(binding.componentName, binding.binder);
            break;
          case 2:
            binding.bindService(tag, executor);
            break;
          default:
        }
      }
      bounded = binding.bound;
    }
    return bounded;
  }

}
