// Stand-in for the IDE host: a client's application session; it holds its per-client services and its
// project sessions, and disposes them with itself.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.List;

public class ClientAppSessionImpl extends ComponentManagerImpl implements ClientAppSession {
  private final ClientId clientId;
  private final ClientType type;
  private final String name;

  public ClientAppSessionImpl(ClientId clientId, ClientType type, String name) {
    this.clientId = clientId;
    this.type = type;
    this.name = name;
  }

  @Override
  public ClientId getClientId() {
    return clientId;
  }

  @Override
  public ClientType getType() {
    return type;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public List<ClientProjectSession> getProjectSessions() {
    return ClientSessionsManager.projectSessionsOf(this);
  }

  @Override
  public String toString() {
    return "ClientAppSession(" + clientId.getValue() + ", " + type + ")";
  }
}
