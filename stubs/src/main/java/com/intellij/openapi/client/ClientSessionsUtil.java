// Stand-in for the IDE host: the session of the current client (ClientId.current).
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.project.Project;

import java.util.function.Consumer;

public final class ClientSessionsUtil {
  private ClientSessionsUtil() {
  }

  public static ClientAppSession getCurrentSession(Application application) {
    ClientAppSession session = ClientSessionsManager.getAppSession(ClientId.getCurrent());
    if (session == null) throw new IllegalStateException("No application session of " + ClientId.getCurrent());
    return session;
  }

  public static ClientProjectSession getCurrentSession(Project project) {
    ClientProjectSession session = ClientSessionsManager.getProjectSession(project, ClientId.getCurrent());
    if (session == null) throw new IllegalStateException("No session of " + ClientId.getCurrent() + " in " + project);
    return session;
  }

  /** Runs action for each application session of the given kind, with its client as the current one. */
  public static void forEachSession(Application application, ClientKind kind, Consumer<ClientAppSession> action) {
    for (ClientAppSession session : ClientSessionsManager.getAppSessions(kind)) {
      ClientId.withClientId(session.getClientId(), () -> {
        action.accept(session);
        return null;
      });
    }
  }
}
