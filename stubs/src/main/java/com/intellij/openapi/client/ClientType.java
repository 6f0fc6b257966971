// Stand-in for the IDE host: who a client session belongs to: the local user, a remote controller (the
// owner working from a thin client) or a remote guest.
package com.intellij.openapi.client;

public enum ClientType {
  LOCAL, CONTROLLER, GUEST
}
