/*
 * Handles two message kinds on the supervisor's looper, each carrying a ConnectionKey and taking
 * the bindings lock. What 0 drops a binding with no clients left, unbinding it first if it is
 * bound. What 1 is the connect timeout posted by BindingConnection.bindService.
 */
package app.connection;

import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Objects;

public final class SupervisorHandler implements Handler.Callback {
  public final ConnectionSupervisor supervisor;

  @Override
  public final boolean handleMessage(Message data) {
    switch (data.what) {
      case 0:
        synchronized (supervisor.bindings) {
          ConnectionKey key = (ConnectionKey) data.obj;
          BindingConnection connection = supervisor.bindings.get(key);
          if (connection != null && connection.connections.isEmpty()) {
            if (connection.bound) {
              connection.supervisor.handler.removeMessages(1, connection.key);
              connection.supervisor.connector.unbind(connection.supervisor.context, connection);
              connection.bound = false;
              connection.state = 2;
            }
            supervisor.bindings.remove(key);
          }
          return true;
        }
      case 1:
        synchronized (supervisor.bindings) {
          ConnectionKey key = (ConnectionKey) data.obj;
          BindingConnection connection = supervisor.bindings.get(key);
          // Only a bind still waiting in state 3 counts as stuck, so a connected or reset binding
          // ignores the late message.
          if (connection != null && connection.state == 3) {
            String valueOf = String.valueOf(key);
            // The new Exception only puts a stack trace in the log.
            Exception exception = new Exception();
            Log.e("GmsClientSupervisor", "Timeout waiting for ServiceConnection callback ".concat(valueOf), exception);
            ComponentName componentName = connection.componentName;
            if (componentName == null) {
              Objects.requireNonNull(key);
              componentName = (ComponentName) null;
            }
            // Without a recorded component, a name built from the key's package and the class name
            // "unknown" is passed on.
            if (componentName == null) {
              String packageName = key.packageName;
              Checks.checkNotNull(packageName);
              componentName = new ComponentName(packageName, "unknown");
            }
            // Reporting a disconnect notifies every client and sets state back to 2, so a later
            // bind call retries.
            connection.onServiceDisconnected(componentName);
          }
          return true;
        }
      default:
        // Other message codes return false, so the Handler processes them itself.
        return false;
    }
  }

  public SupervisorHandler(ConnectionSupervisor supervisor) {
    this.supervisor = supervisor;
  }
}
