/*
 * Serves SSH agent endpoints as Unix domain sockets. generateKey gives a path inside a fresh
 * random folder under the temp dir. open creates that folder with owner-only permissions and binds
 * a server channel there. accept hands out one channel per connecting process and records its
 * user. close followed by cleanup removes the socket and the folder.
 */
package com.jetbrains.rdserver.sshAgentProxy

import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import jdk.net.ExtendedSocketOptions
import java.io.InputStream
import java.io.OutputStream
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.ClosedChannelException
import java.nio.channels.ServerSocketChannel
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import java.util.UUID

/** Agent endpoints as Unix domain sockets; the key is the socket's path, in a folder only the user can enter. */
class UnixDomainSocketAgentIpcFactory : SshAgentIpcFactory {
  override fun exists(key: String): Boolean = Files.exists(Path.of(key))

  /**
   * Example: a temp dir of /tmp gives /tmp/ssh-forward-<uuid>/agent.sock.
   */
  override fun generateKey(): String =
    Path.of(System.getProperty("java.io.tmpdir"), "ssh-forward-${UUID.randomUUID()}", "agent.sock").toString()

  override fun create(key: String): SshAgentIpc = UnixDomainSocketAgentIpc(key)
}

private class UnixDomainSocketAgentIpc(override val key: String) : SshAgentIpc {
  private val path = Path.of(key)
  /**
   * Set only when open created the folder, so cleanup never deletes a folder that was there
   * before.
   */
  private var createdFolder: Path? = null

  @Volatile
  private var server: ServerSocketChannel? = null

  @Volatile
  override var requesterProcessInfo: SshRequesterProcessInfo = SshRequesterProcessInfo(null)
    private set

  override fun open() {
    val folder = path.parent
    if (folder != null && Files.notExists(folder)) {
      // Owner-only permissions keep other users away from the socket inside.
      Files.createDirectories(folder, PosixFilePermissions.asFileAttribute(PosixFilePermissions.fromString("rwx------")))
      createdFolder = folder
    }
    // Binding creates the socket file; if a file already exists at the path, binding fails.
    server = ServerSocketChannel.open(StandardProtocolFamily.UNIX).bind(UnixDomainSocketAddress.of(path))
  }

  override fun isOpen(): Boolean = server?.isOpen == true

  override fun accept(): SshAgentIpc.Streams {
    // Before open, this throws the same ClosedChannelException as after close.
    val channel = (server ?: throw ClosedChannelException()).accept()
    // The peer's user name comes from SO_PEERCRED; where that fails, the name is null.
    requesterProcessInfo = SshRequesterProcessInfo(runCatching { channel.getOption(ExtendedSocketOptions.SO_PEERCRED).user().name }.getOrNull())
    return ChannelStreams(channel)
  }

  override fun close() {
    server?.close()
  }

  override fun cleanup() {
    Files.deleteIfExists(path)
    // The socket file is deleted first, since a folder is only deleted when it is empty.
    createdFolder?.let { Files.deleteIfExists(it) }
  }
}

private class ChannelStreams(private val channel: SocketChannel) : SshAgentIpc.Streams {
  override val inputStream: InputStream = Channels.newInputStream(channel)
  override val outputStream: OutputStream = Channels.newOutputStream(channel)

  override fun close() {
    channel.close()
  }
}
