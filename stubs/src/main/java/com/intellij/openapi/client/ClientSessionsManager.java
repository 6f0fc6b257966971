// Stand-in for the IDE host: the client sessions. The local client's sessions exist from the start (its
// project sessions are made on first request); the connection code adds and removes remote sessions.
// The launcher registers the descriptor's per-client services (those with a client kind); each new
// application session of a matching kind gets them, and each new project session of one the per-client project services.
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.serviceContainer.ComponentManagerImpl;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ClientSessionsManager {
  private static final Map<ClientId, ClientAppSession> appSessions = new LinkedHashMap<>();
  private static final Map<ClientAppSession, Map<Project, ClientProjectSession>> projectSessions = new IdentityHashMap<>();
  private static final List<String[]> clientServices = new ArrayList<>();
  private static final List<String[]> clientProjectServices = new ArrayList<>();

  private ClientSessionsManager() {
  }

  private static void ensureLocal() {
    if (!appSessions.containsKey(ClientId.getLocalId())) {
      ClientAppSession local = new ClientAppSessionImpl(ClientId.getLocalId(), ClientType.LOCAL, System.getProperty("user.name", "local"));
      registerServices(local);
      appSessions.put(ClientId.getLocalId(), local);
    }
  }

  /** Registers a per-client application service for the sessions of the given kind. */
  public static synchronized void registerClientService(ClientKind kind, String serviceInterface, String implementation) {
    clientServices.add(new String[]{kind.name(), serviceInterface, implementation});
    for (ClientAppSession session : appSessions.values()) {
      if (kind.matches(session.getType()) && session instanceof ComponentManagerImpl container) {
        container.registerService(serviceInterface, implementation);
      }
    }
  }

  /** Registers a per-client project service for the project sessions of the given kind of client. */
  public static synchronized void registerClientProjectService(ClientKind kind, String serviceInterface, String implementation) {
    clientProjectServices.add(new String[]{kind.name(), serviceInterface, implementation});
  }

  private static void registerServices(ClientAppSession session) {
    if (!(session instanceof ComponentManagerImpl container)) return;
    for (String[] service : clientServices) {
      if (ClientKind.valueOf(service[0]).matches(session.getType())) container.registerService(service[1], service[2]);
    }
  }

  public static synchronized ClientAppSession getAppSession(ClientId clientId) {
    ensureLocal();
    return appSessions.get(clientId);
  }

  public static synchronized List<ClientAppSession> getAppSessions(ClientKind kind) {
    ensureLocal();
    List<ClientAppSession> result = new ArrayList<>();
    for (ClientAppSession session : appSessions.values()) {
      if (kind.matches(session.getType())) result.add(session);
    }
    return result;
  }

  public static synchronized ClientProjectSession getProjectSession(Project project, ClientId clientId) {
    ClientAppSession appSession = getAppSession(clientId);
    if (appSession == null || project.isDisposed()) return null;
    Map<Project, ClientProjectSession> byProject = projectSessions.computeIfAbsent(appSession, s -> new IdentityHashMap<>());
    ClientProjectSession session = byProject.get(project);
    if (session == null && appSession.isLocal()) {
      session = new ClientProjectSessionImpl(appSession, project);
      byProject.put(project, session);
    }
    return session;
  }

  public static synchronized List<ClientProjectSession> getProjectSessions(Project project, ClientKind kind) {
    List<ClientProjectSession> result = new ArrayList<>();
    for (ClientAppSession appSession : getAppSessions(kind)) {
      ClientProjectSession session = getProjectSession(project, appSession.getClientId());
      if (session != null) result.add(session);
    }
    return result;
  }

  static synchronized List<ClientProjectSession> projectSessionsOf(ClientAppSession appSession) {
    Map<Project, ClientProjectSession> byProject = projectSessions.get(appSession);
    return byProject == null ? List.of() : new ArrayList<>(byProject.values());
  }

  /** Adds a remote client's application session. */
  public static synchronized void addAppSession(ClientAppSession session) {
    if (appSessions.containsKey(session.getClientId())) {
      throw new IllegalStateException("Session already exists: " + session.getClientId());
    }
    registerServices(session);
    appSessions.put(session.getClientId(), session);
  }

  /** Adds a client's session with a project. */
  public static synchronized void addProjectSession(ClientProjectSession session) {
    if (session instanceof ComponentManagerImpl container) {
      for (String[] service : clientProjectServices) {
        if (ClientKind.valueOf(service[0]).matches(session.getType())) container.registerService(service[1], service[2]);
      }
    }
    projectSessions.computeIfAbsent(session.getAppSession(), s -> new IdentityHashMap<>()).put(session.getProject(), session);
  }

  /** Removes a client's application session with its project sessions, and disposes them. */
  public static void removeAppSession(ClientAppSession session) {
    Map<Project, ClientProjectSession> removed;
    synchronized (ClientSessionsManager.class) {
      if (!appSessions.remove(session.getClientId(), session)) return;
      removed = projectSessions.remove(session);
    }
    if (removed != null) {
      for (ClientProjectSession projectSession : removed.values()) {
        if (projectSession instanceof com.intellij.openapi.Disposable d) Disposer.dispose(d);
      }
    }
    if (session instanceof com.intellij.openapi.Disposable d) Disposer.dispose(d);
  }
}
