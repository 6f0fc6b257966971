/*
 * Runs the agent socket from both sides. In one test a real ssh-add process connects through
 * SSH_AUTH_SOCK and the test answers as the agent. In the other, closing the socket ends an accept
 * that is still waiting. Each socket is created from a generated key, which is its path, and is
 * opened before accept. It is then closed and cleaned up, which removes the socket and its folder.
 */
package com.jetbrains.rdserver.sshAgentProxy

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.io.DataInputStream
import java.io.DataOutputStream
import java.nio.channels.ClosedChannelException
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.attribute.PosixFilePermissions
import java.util.concurrent.TimeUnit

/** The agent socket the backend forwards: a process on this host talks to it as to its SSH agent. */
class UnixDomainSocketAgentIpcTest {
  private val factory = UnixDomainSocketAgentIpcFactory()

  @Test
  fun `ssh-add talks to the agent socket and gets the answer written back`() {
    val ipc = factory.create(factory.generateKey())
    ipc.open()
    try {
      // ssh-add is started before accept blocks, so the accept has a client to take; ssh-add finds
      // the socket through SSH_AUTH_SOCK.
      val sshAdd = ProcessBuilder("ssh-add", "-l").redirectErrorStream(true)
        .apply { environment()["SSH_AUTH_SOCK"] = ipc.key }.start()
      ipc.accept().use { streams ->
        val input = DataInputStream(streams.inputStream)
        // Agent messages are framed by a four-byte big-endian length, which readInt reads; the
        // first body byte is the message type.
        val request = ByteArray(input.readInt()).also { input.readFully(it) }
        assertEquals(11, request[0].toInt(), "a request for the identities")
        // Replies with a 5-byte body: type 12, the identities answer, then an identity count of
        // zero, so ssh-add prints that there are no identities.
        DataOutputStream(streams.outputStream).apply { writeInt(5); writeByte(12); writeInt(0); flush() }
      }
      assertTrue(sshAdd.waitFor(10, TimeUnit.SECONDS))
      assertEquals("The agent has no identities.", sshAdd.inputStream.bufferedReader().readText().trim())
      assertEquals(System.getProperty("user.name"), ipc.requesterProcessInfo.user)
    }
    finally {
      ipc.close()
      ipc.cleanup()
    }
  }

  @Test
  fun `a closed socket ends the accept loop and cleanup removes it with its folder`() {
    val key = factory.generateKey()
    assertFalse(factory.exists(key))
    assertNotEquals(key, factory.generateKey())
    val ipc = factory.create(key)
    ipc.open()
    assertTrue(factory.exists(key))
    assertEquals("rwx------", PosixFilePermissions.toString(Files.getPosixFilePermissions(Path.of(key).parent)))
    var failure: Throwable? = null
    val waiting = Thread { failure = runCatching { ipc.accept() }.exceptionOrNull() }.apply { start() }
    // Gives the thread time to block in accept before the socket is closed under it.
    Thread.sleep(200)
    ipc.close()
    waiting.join(5000)
    assertTrue(failure is ClosedChannelException, "accept ends with $failure")
    assertFalse(ipc.isOpen())
    ipc.cleanup()
    assertFalse(Files.exists(Path.of(key).parent))
  }
}
