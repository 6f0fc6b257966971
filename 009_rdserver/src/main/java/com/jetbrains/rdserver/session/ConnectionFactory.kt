/*
 * Accepts clients' wires and turns each into a client session on the backend. listen loops on an
 * IO coroutine, taking one wire at a time through ConnectionJob and passing it to connect, which
 * reads the hello and routes the wire to one WireSession per remote peer id. That session's
 * decision comes back through askForConfirmationIfNeeded and is sent to the client by answer. An
 * accepted connection reaches startSession, which builds the app session and one project session
 * per open project under a client lifetime. All coroutines and client lifetimes nest under the
 * factory's lifetime, so dispose ends them all.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.components.serviceOrNull
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.split.connection.T.D
import com.intellij.platform.split.connection.T.G.Hello
import com.intellij.platform.split.connection.T.S
import com.intellij.platform.split.connection.T.X
import com.intellij.platform.split.connection.T.Y
import com.intellij.platform.split.connection.T.h.G.W
import com.intellij.platform.split.connection.T.h.G.r
import com.intellij.platform.split.connection.transport.HandshakeState
import com.intellij.platform.split.connection.transport.wire.storage.WireStorage
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rdserver.T.F
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.RemoteProjectSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import com.jetbrains.rdserver.sessions.DecisionState
import com.jetbrains.rdserver.sessions.WireSession
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.io.IOException
import java.net.ServerSocket
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import com.intellij.platform.split.connection.T.G.Y as AcceptedConnection

/**
 * The backend's side of the connections (an application service). It takes the clients' wires from the
 * backend's listener, reads each wire's hello, lets the peer's [WireSession] decide on it (asking the user
 * about a guest), answers the client over the wire and starts a client session over an accepted wire.
 */
class ConnectionFactory : F, Disposable {
  /**
   * Root of every coroutine and client lifetime here; only dispose terminates it.
   */
  private val lifetime = LifetimeDefinition()
  /**
   * Random for each factory instance and paired with each peer's id in its PeerInfo.
   */
  private val localId = UUID.randomUUID().toString()
  /**
   * One WireSession per remote peer id, shared by all wires from that peer.
   */
  private val sessions = ConcurrentHashMap<String, WireSession>()
  /**
   * The lifetime of each session's running client session, kept so that onSessionTerminated can
   * end it.
   */
  private val clientLifetimes = ConcurrentHashMap<WireSession, LifetimeDefinition>()
  /**
   * The type decided for a remote peer id, held from the decision until its app session exists or
   * its session ends; a CONTROLLER entry here keeps a second peer from becoming controller
   * meanwhile.
   */
  private val clientTypes = ConcurrentHashMap<String, ClientType>()
  /**
   * The connection of each client with a running session; startSession fills it and the client
   * lifetime removes it.
   */
  private val connections = ConcurrentHashMap<ClientId, AcceptedConnection>()

  /** Takes wires from [listener] until it closes or the application ends. */
  fun listen(listener: ServerSocket) {
    val settings = r(listener)
    // Accepting blocks, so the loop runs on the IO dispatcher; it stops once the listener closes
    // or the factory's lifetime is cancelled.
    lifetime.coroutineScope.launch(Dispatchers.IO) {
      while (isActive && !listener.isClosed) {
        val wire = try {
          // Each wire gets its own nested lifetime, which ConnectionJob ends if no wire comes.
          ConnectionJob(settings, lifetime.createNested())()
        }
        catch (e: IOException) {
          // An IOException after the listener closed is the normal end of the loop, so only the
          // others are logged.
          if (!listener.isClosed) LOG.warn("Cannot accept a wire on $listener", e)
          continue
        }
        // Wires from the listener are not dedicated, and their protocols run on the EDT scheduler.
        connect(lifetime, wire, EdtScheduler, false)
      }
    }
  }

  /** Reads the hello of [wire] and hands the wire to its peer's session, which decides on it. */
  fun connect(lifetime: Lifetime, wire: W, scheduler: IScheduler, dedicated: Boolean) {
    // Reading the hello blocks, so it runs on the IO dispatcher under the caller's lifetime.
    lifetime.coroutineScope.launch(Dispatchers.IO) {
      val hello = try {
        Hello.receive(wire)
      }
      catch (e: IOException) {
        LOG.info("No hello on $wire: $e")
        null
      }
      // A wire without a readable hello is closed and gets no session.
      if (hello == null) {
        wire.close()
        return@launch
      }
      val connection = AcceptedConnection(wire, hello)
      val peer = PeerInfo(hello.settings.peerId, localId)
      // A later wire from the same peer reuses the existing session, so the dedicated flag of that
      // peer's first wire stays.
      val session = sessions.computeIfAbsent(peer.remoteId()) { WireSession(this@ConnectionFactory, peer, dedicated) }
      // If the decision future fails, decision is null, and the client is answered D.DECLINED with
      // the error logged.
      session.connect(connection, peer).whenComplete { decision, error ->
        answer(lifetime, session, connection, decision ?: D.DECLINED.also { LOG.warn("No decision on $wire", error) }, scheduler)
      }
    }
  }

  /** Tells the client [decision]; an accepted connection gets its wire attached and a client session. */
  private fun answer(lifetime: Lifetime, session: WireSession, connection: AcceptedConnection, decision: D, scheduler: IScheduler) {
    val wire = connection.transport()!!
    LOG.info("${connection.name} of ${connection.clientId}: $decision")
    try {
      // The client gets the decision's enum name as text.
      wire.send(decision.name)
    }
    catch (e: IOException) {
      LOG.info("Cannot answer on $wire: $e")
      connection.close()
      return
    }
    // A refused client still receives its reason before the connection closes.
    if (decision != D.ACCEPTED) {
      connection.close()
      return
    }
    // Only an accepted connection, whose answer has already been sent, reaches these calls.
    connection.G(wire)
    connection.T()
    startSession(lifetime, session, connection, scheduler)
  }

  /**
   * Runs one client session. A client lifetime nested under lifetime owns the connection, the app
   * session and one project session per open project, and terminating it undoes all of them.
   */
  private fun startSession(lifetime: Lifetime, session: WireSession, connection: AcceptedConnection, scheduler: IScheduler) {
    val clientLifetime = lifetime.createNested()
    // A newer client session of the same WireSession replaces the stored lifetime.
    clientLifetimes[session] = clientLifetime
    val hello = connection.hello()
    connections[hello.clientId] = connection
    clientLifetime.onTermination {
      // Removes the entry only if it is still this connection, so a newer connection under the
      // same client id stays.
      connections.remove(hello.clientId, connection)
      connection.close()
    }
    // Any state other than X.m or S.m ends the whole client session.
    connection.G().advise(clientLifetime) { state -> if (state != X.m && state != S.m) clientLifetime.terminate() }
    register(clientLifetime, connection)

    // A peer with no recorded decision is treated as a guest.
    val type = clientTypes[session.getRemoteId()] ?: ClientType.GUEST
    val appSession = RemoteAppSessionImpl(hello.clientId, type, hello.settings.userName)
    // The protocol lives as long as the client lifetime and runs on the scheduler given to
    // connect.
    appSession.protocol = Protocol(connection.name, scheduler, clientLifetime)
    ClientSessionsManager.addAppSession(appSession)
    clientTypes.remove(session.getRemoteId(), type) // decided clients count until their session is there
    clientLifetime.onTermination { ClientSessionsManager.removeAppSession(appSession) }

    val listener = ApplicationManager.getApplication().messageBus.syncPublisher(RemoteClientSessionListener.TOPIC)
    val listenerManager = PerClientProtocolExtListenerManager.getInstance()
    // Only projects open at this moment get a session here, each under its own nested lifetime.
    for (project in ProjectManager.getInstance().openProjects) {
      val projectLifetime = clientLifetime.createNested()
      val projectSession = RemoteProjectSessionImpl(appSession, project)
      projectLifetime.coroutineScope.launch {
        try {
          ClientSessionStarter(appSession, listenerManager, projectSession, Solution(project.name), listener, projectLifetime).start(this)
        }
        catch (e: CancellationException) {
          throw e
        }
        catch (e: Throwable) {
          LOG.error("Cannot start the session of ${hello.clientId} with ${project.name}", e)
          // A failure with any one project ends the client lifetime and with it the sessions of
          // all its projects.
          clientLifetime.terminate()
        }
      }
    }
  }

  /** Shows the connection in the wire storage while it lasts. */
  private fun register(lifetime: LifetimeDefinition, connection: Y) {
    // Without a WireStorage service, the connection is not shown at all.
    val storage = serviceOrNull<WireStorage>() ?: return
    val status = WireStorage.Status()
    status.connectionState.value = HandshakeState.COMPLETED
    status.session = WireStorage.Session()
    // The connected flag follows whether the state equals S.m, for as long as lifetime lasts.
    connection.G().advise(lifetime) { state -> status.connected.value = state == S.m }
    // The entry's callbacks close the connection and terminate the client lifetime.
    storage.register(lifetime, connection.clientId, WireStorage.Entry(WireStorage.Link(status), connection::close) { lifetime.terminate() })
  }

  /** Forgets an ended peer session and ends its client session. */
  fun onSessionTerminated(session: WireSession) {
    // Removes the entry only if the map still holds this session, so a newer session under the
    // same id stays.
    sessions.remove(session.getRemoteId(), session)
    clientTypes.remove(session.getRemoteId())
    // Terminating the client lifetime closes the connection and removes its app session through
    // the handlers set in startSession.
    clientLifetimes.remove(session)?.terminate()
  }

  /**
   * Decides on the first wire of a peer: the first client of the backend is its controller and is let in;
   * a guest is let in below the guest limit when the user accepts it.
   */
  fun askForConfirmationIfNeeded(remoteId: String, peerInfo: PeerInfo, wire: Y, state: CompletableFuture<DecisionState>) {
    // The wire must be an AcceptedConnection, as connect passes; any other type throws
    // ClassCastException.
    val hello = (wire as AcceptedConnection).hello()
    // The check and the write of CONTROLLER form one step under the lock, so two first wires
    // cannot both become controller.
    synchronized(clientTypes) {
      if (clientTypes.values.none { it == ClientType.CONTROLLER } && ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).isEmpty()) {
        clientTypes[remoteId] = ClientType.CONTROLLER
        state.complete(DecisionState.ACCEPTED)
        return
      }
    }
    // Guests are counted from the app sessions that exist now. Example: with the default limit of
    // 10 and 10 guest sessions, the peer gets GUEST_LIMIT_REACHED without a dialog.
    val guests = ClientSessionsManager.getAppSessions(ClientKind.GUEST).size
    if (guests >= Registry.intValue(GUEST_LIMIT_KEY, DEFAULT_GUEST_LIMIT, 0, Int.MAX_VALUE)) {
      state.complete(DecisionState.GUEST_LIMIT_REACHED)
      return
    }
    // The dialog runs later on the EDT, so state completes asynchronously. Answer 0 is Accept; any
    // other answer gives USER_DECLINED.
    ApplicationManager.getApplication().invokeLater {
      val answer = MessagesService.getInstance().showMessageDialog(
        null, "${hello.settings.userName} ($peerInfo) asks to join as a guest.", "Guest Connection",
        arrayOf("Accept", "Decline"), 1, -1, null, null)
      // The type is written before state completes, so startSession finds it for this peer.
      if (answer == 0) clientTypes[remoteId] = ClientType.GUEST
      state.complete(if (answer == 0) DecisionState.ACCEPTED else DecisionState.USER_DECLINED)
    }
  }

  /**
   * Looks up the running connection of a client id; a client without one throws
   * IllegalStateException.
   */
  override fun G(): F.Clients = F.Clients { clientId ->
    val connection = connections[clientId] ?: throw IllegalStateException("$clientId is not connected")
    F.Client { F.Peer { connection } }
  }

  /**
   * Matches the transport by identity; no match gives null.
   */
  override fun G(transport: W): F.ClientInfo = F.ClientInfo {
    connections.values.firstOrNull { it.transport() === transport }?.hello()?.settings?.installId
  }

  override fun dispose() {
    // Ends the listen loop, any pending connects and every client session nested under this
    // lifetime.
    lifetime.terminate()
  }

  companion object {
    private val LOG = ConnectionLog.getLogger()

    /** The registry key of the most guests the backend lets in at once. */
    const val GUEST_LIMIT_KEY: String = "rdserver.guest.limit"
    /**
     * Used when the registry key has no value.
     */
    private const val DEFAULT_GUEST_LIMIT = 10
  }
}
