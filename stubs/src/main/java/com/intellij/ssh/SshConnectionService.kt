// Stand-in for the IDE host: the SSH support service; its agent connector factory gives a connector to the user's
// SSH agent (the socket that SSH_AUTH_SOCK names) with a description, or null when no agent is announced.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.Connector
import java.nio.file.Path
import java.util.function.Supplier

class SshConnectionService {
  val agentProxyConnectorFactory: Supplier<Pair<Connector, String>?> = Supplier {
    System.getenv("SSH_AUTH_SOCK")?.takeIf { it.isNotBlank() }?.let { socket -> UnixSocketAgentConnector(Path.of(socket)) to "SSH_AUTH_SOCK=$socket" }
  }

  companion object {
    private val instance = SshConnectionService()

    @JvmStatic
    fun getInstance(): SshConnectionService = instance
  }
}
