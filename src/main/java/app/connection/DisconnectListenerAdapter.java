/*
 * Wraps a DisconnectListener as a BaseClient.Callback by holding it in a field.
 */
package app.connection;

import api.DisconnectListener;

public final class DisconnectListenerAdapter implements BaseClient.Callback {
  public final DisconnectListener client;

  public DisconnectListenerAdapter(DisconnectListener client) {
    this.client = client;
  }
}
