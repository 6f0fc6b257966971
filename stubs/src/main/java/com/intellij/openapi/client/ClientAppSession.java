// Stand-in for the IDE host: a client's session with the application.
package com.intellij.openapi.client;

import java.util.List;

public interface ClientAppSession extends ClientSession {
  /** The client's sessions with the open projects. */
  List<ClientProjectSession> getProjectSessions();
}
