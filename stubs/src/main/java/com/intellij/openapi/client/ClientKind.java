// Stand-in for the IDE host: a selection of client sessions by type.
package com.intellij.openapi.client;

public enum ClientKind {
  LOCAL, CONTROLLER, GUEST, OWNER, REMOTE, ALL;

  public boolean matches(ClientType type) {
    return switch (this) {
      case LOCAL -> type == ClientType.LOCAL;
      case CONTROLLER -> type == ClientType.CONTROLLER;
      case GUEST -> type == ClientType.GUEST;
      case OWNER -> type != ClientType.GUEST;
      case REMOTE -> type != ClientType.LOCAL;
      case ALL -> true;
    };
  }
}
