// Stand-in for the IDE host: the session of one client, a container of per-client services.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.components.ComponentManager;

public interface ClientSession extends ComponentManager {
  ClientId getClientId();

  ClientType getType();

  /** The user's name as shown to others. */
  String getName();

  default boolean isLocal() {
    return getType() == ClientType.LOCAL;
  }

  default boolean isRemote() {
    return getType() != ClientType.LOCAL;
  }

  default boolean isController() {
    return getType() == ClientType.CONTROLLER;
  }

  default boolean isGuest() {
    return getType() == ClientType.GUEST;
  }

  /** The local user or the controller: the owner of this IDE. */
  default boolean isOwner() {
    return getType() != ClientType.GUEST;
  }
}
