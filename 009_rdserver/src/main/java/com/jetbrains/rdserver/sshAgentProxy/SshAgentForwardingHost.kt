package com.jetbrains.rdserver.sshAgentProxy

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SignRequestResult
import com.jetbrains.codeWithMe.model.SshAgentProxyModel
import com.jetbrains.codeWithMe.model.SshIdentity
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.core.protocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.ConcurrentHashMap

/**
 * Forwards the SSH agent of each remote client to this host while the client has forwarding switched on: an agent
 * socket ([agentSocket], for SSH_AUTH_SOCK) whose requests go to the client over the session's ssh-agent model.
 * Switched off, the socket goes; switched on again, it comes back under the same name.
 */
class SshAgentForwardingHost(private val scope: CoroutineScope) : RemoteClientSessionListener {
  override fun sessionStarted(session: ClientProjectSession, lifetime: Lifetime) {
    val appSession = session.appSession
    if (!started.add(appSession)) return
    val protocol = appSession.protocol
    protocol.lifetime.onTermination { started.remove(appSession) }
    val model = protocol.sshAgentProxyModel
    val forwardings = SequentialLifetimes(protocol.lifetime)
    var lastKey: String? = null
    model.enabled.advise(protocol.lifetime) { enabled ->
      val forwardingLifetime = forwardings.next()
      if (!enabled) return@advise
      scope.launch {
        try {
          val forwarder = SshAgentForwarder(forwardingLifetime, ClientSshAgentConnection(forwardingLifetime, model), lastKey)
          forwarder.start()
          lastKey = forwarder.ipcKey
          forwarders[appSession] = forwarder
          forwardingLifetime.onTermination { forwarders.remove(appSession, forwarder) }
          LOG.info("The SSH agent of ${appSession.clientId.value} is forwarded at ${forwarder.ipcKey}")
        }
        catch (e: Throwable) {
          LOG.error("Cannot forward the SSH agent of ${appSession.clientId.value}", e)
        }
      }
    }
  }

  companion object {
    private val LOG = logger<SshAgentForwardingHost>()
    private val started = ConcurrentHashMap.newKeySet<ClientAppSession>()
    private val forwarders = ConcurrentHashMap<ClientAppSession, SshAgentForwarder>()

    /** The agent socket forwarded from the client of [session], or null while it forwards none. */
    @JvmStatic
    fun agentSocket(session: ClientAppSession): String? = forwarders[session]?.ipcKey
  }
}

/** The client's agent, asked over [model]; a call ends with [lifetime]. */
private class ClientSshAgentConnection(private val lifetime: Lifetime, private val model: SshAgentProxyModel) : SshAgentConnection {
  override fun requestIdentities(arg: RequestIdentitiesArg): List<SshIdentity> =
    runBlocking { model.requestIdentities.startSuspending(lifetime, arg) }

  override fun sign(arg: SignRequestArg): SignRequestResult =
    runBlocking { model.signRequest.startSuspending(lifetime, arg) }
}
