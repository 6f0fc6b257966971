package com.jetbrains.rdserver.sshAgentProxy

/** Makes the agent endpoints of this operating system; a key names one endpoint. */
interface SshAgentIpcFactory {
  /** Whether an endpoint with the key is there already. */
  fun exists(key: String): Boolean

  /** A key no endpoint has yet. */
  fun generateKey(): String

  fun create(key: String): SshAgentIpc
}
