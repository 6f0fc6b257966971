// Stand-in for the IDE host: a client's session with one project, a container of per-client project services.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.serviceContainer.ComponentManagerImpl;

public class ClientProjectSessionImpl extends ComponentManagerImpl implements ClientProjectSession {
  private final ClientAppSession appSession;
  private final Project project;

  public ClientProjectSessionImpl(ClientAppSession appSession, Project project) {
    this.appSession = appSession;
    this.project = project;
  }

  @Override
  public Project getProject() {
    return project;
  }

  @Override
  public ClientAppSession getAppSession() {
    return appSession;
  }

  @Override
  public ClientId getClientId() {
    return appSession.getClientId();
  }

  @Override
  public ClientType getType() {
    return appSession.getType();
  }

  @Override
  public String getName() {
    return appSession.getName();
  }

  @Override
  public String toString() {
    return "ClientProjectSession(" + getClientId().getValue() + ", " + project.getName() + ")";
  }
}
