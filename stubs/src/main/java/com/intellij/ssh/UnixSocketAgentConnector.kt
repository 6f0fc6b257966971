// Stand-in for the IDE host: an SSH agent connector over the agent's Unix domain socket. Each query opens the socket,
// sends the request the buffer holds (length first) and puts the answer's body back into the buffer.
package com.intellij.ssh

import com.jcraft.jsch.agentproxy.AgentProxyException
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.DataInputStream
import java.io.IOException
import java.net.StandardProtocolFamily
import java.net.UnixDomainSocketAddress
import java.nio.channels.Channels
import java.nio.channels.SocketChannel
import java.nio.file.Files
import java.nio.file.Path

class UnixSocketAgentConnector(private val socket: Path) : Connector {
  override fun getName(): String = "unix-socket"

  override fun isAvailable(): Boolean = Files.exists(socket)

  override fun query(buffer: Buffer) {
    try {
      SocketChannel.open(StandardProtocolFamily.UNIX).use { channel ->
        channel.connect(UnixDomainSocketAddress.of(socket))
        Channels.newOutputStream(channel).apply { write(buffer.buffer, 0, buffer.length); flush() }
        val input = DataInputStream(Channels.newInputStream(channel))
        val body = ByteArray(input.readInt()).also { input.readFully(it) }
        buffer.reset()
        buffer.checkFreeSize(body.size)
        buffer.putByte(body, 0, body.size)
      }
    }
    catch (e: IOException) {
      throw AgentProxyException(e.toString())
    }
  }
}
