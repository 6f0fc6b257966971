// Stand-in for the IDE host's port forwarding: the forwarded ports of one client, a service of its session.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

import com.intellij.openapi.client.ClientAppSession;

import java.util.List;

public interface PerClientPortForwardingManager extends PortForwardingManager {
  static PerClientPortForwardingManager getInstance(ClientAppSession session) {
    PerClientPortForwardingManager manager = session.getService(PerClientPortForwardingManager.class);
    if (manager == null) throw new IllegalStateException("No port forwarding manager in " + session);
    return manager;
  }

  /** A snapshot of the ports. */
  List<ForwardedPort> getPorts();
}
