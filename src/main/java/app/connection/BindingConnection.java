/*
 * Holds one shared binding to a service for a ConnectionKey and passes its connect and disconnect
 * callbacks on to every registered ServiceConnection. bindService starts the bind and posts a
 * what-1 timeout message to the supervisor's handler, and either callback removes that message.
 * The state field goes from 2 to 3 on bind, from 3 to 1 on connect, and back to 2 on failure or
 * disconnect. Callbacks lock supervisor.bindings, the same lock that ConnectionSupervisor.bind and
 * SupervisorHandler take.
 */
package app.connection;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.StrictMode;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.concurrent.Executor;

public final class BindingConnection implements ServiceConnection, ConnectionCallbacks {
  public final ConnectionKey key;
  /**
   * Each client connection maps to itself, so a duplicate is found with containsKey.
   */
  public final HashMap<ServiceConnection, ServiceConnection> connections;
  public int state;
  public boolean bound;
  @Nullable public IBinder binder;
  public ComponentName componentName;
  public final ConnectionSupervisor supervisor;

  public BindingConnection(ConnectionSupervisor supervisor, ConnectionKey key) {
    this.supervisor = supervisor;
    this.key = key;
    connections = new HashMap<>();
    state = 2;
  }

  public final void bindService(String packageName, @Nullable Executor executor) {
    state = 3;
    // On API level S and above, the VM policy is widened to permit the unsafe intent launch for
    // this bind. The saved policy is restored in finally, even if binding throws.
    android.os.StrictMode.VmPolicy vmPolicy = StrictMode.getVmPolicy();
    final boolean isAudit = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    if (isAudit) {
      StrictMode.setVmPolicy(
          new StrictMode.VmPolicy.Builder(vmPolicy)
              .permitUnsafeIntentLaunch()
              .build());
    }
    try {
      // 1. Bind to the service
      bound =
          supervisor.connector.bindWithFlags(
              supervisor.context,
              packageName,
              key.getBindIntent(supervisor.context),
              this,
              key.flags,
              executor);
      // 2. Schedule timeout
      if (bound) {
        // Dispatch delayed message to abort if connection is stuck
        Message msg = supervisor.handler.obtainMessage(1, key);
        // The delay is the supervisor's retryTimeout. If the message fires while state is still 3,
        // SupervisorHandler forces a disconnect.
        supervisor.handler.sendMessageDelayed(msg, supervisor.retryTimeout);
      } else {
        // Failure. Cleanup state.
        state = 2;

        try {
          // Unbinding after a failed bind releases this connection object, and an
          // IllegalArgumentException from it is swallowed so the failure path completes.
          supervisor.connector.unbind(supervisor.context, this);
        } catch (IllegalArgumentException e) {
          // Ignored.
        }
      }
    } finally {
      StrictMode.setVmPolicy(vmPolicy);
    }
  }

  @Override
  public final void onServiceConnected(ComponentName componentName, IBinder binder) {
    synchronized (supervisor.bindings) {
      supervisor.handler.removeMessages(1, key);
      this.binder = binder;
      this.componentName = componentName;
      for (ServiceConnection connection : connections.values()) {
        connection.onServiceConnected(componentName, binder);
      }
      state = 1;
    }
  }

  @Override
  public final void onServiceDisconnected(ComponentName componentName) {
    synchronized (supervisor.bindings) {
      supervisor.handler.removeMessages(1, key);
      binder = null;
      this.componentName = componentName;
      for (ServiceConnection connection : connections.values()) {
        connection.onServiceDisconnected(componentName);
      }
      state = 2;
    }
  }
}
