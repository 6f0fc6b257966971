// Stand-in for the IDE host's port forwarding: a forwarded port. The target port is the one connections
// go to (on this host for a direct port, on the client for a reversed one); the counterpart port is the
// one that listens on the other side, once assigned.
package com.jetbrains.rd.platform.codeWithMe.portForwarding;

public interface ForwardedPort {
  int getTargetPortNumber();

  Integer getCounterpartPortNumber();

  PortConfiguration getConfiguration();

  PortPresentation getPresentation();
}
