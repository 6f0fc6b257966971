package com.jetbrains.rdserver.sshAgentProxy

import java.nio.file.Files
import java.nio.file.Path
import java.util.UUID

/**
 * Agent endpoints as Windows named pipes; the key is the pipe's name. Serving a named pipe needs the system's pipe
 * API, which the JDK does not offer, so [create] refuses.
 */
class WindowsNamedPipeSshAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  override fun generateKey(): String = "\\\\.\\pipe\\ssh-forward-${UUID.randomUUID()}"

  override fun create(key: String): SshAgentIpc =
    throw UnsupportedOperationException("Serving the named pipe $key needs the Windows pipe API")
}
