/*
 * Tests SshAgentConnectionOverProxy through a jsch AgentProxy in two setups: a real ssh-agent on a
 * Unix socket, and an IsolatedSshAgentConnector loaded with one chosen key. Keys are ed25519 pairs
 * made by ssh-keygen in a temporary folder. assertSigns checks each signature by parsing the
 * returned blob and verifying it with the JDK's Ed25519 against the key's public blob. The agent
 * process started by the first test is destroyed after each test.
 */
package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.UnixSocketAgentConnector
import com.jcraft.jsch.agentproxy.AgentProxy
import com.jetbrains.codeWithMe.model.FailureSignRequestResult
import com.jetbrains.codeWithMe.model.RequestIdentitiesArg
import com.jetbrains.codeWithMe.model.SignRequestArg
import com.jetbrains.codeWithMe.model.SshRequesterProcessInfo
import com.jetbrains.codeWithMe.model.SuccessSignRequestResult
import com.jetbrains.rd.platform.codeWithMe.sshAgentProxy.SshAgentConnection
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.io.DataInputStream
import java.nio.file.Files
import java.nio.file.Path
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.HexFormat

/** The client answers a backend's agent requests from a local agent (run here with ssh-agent) or from one key file. */
class SshAgentConnectionOverProxyTest {
  @TempDir
  lateinit var dir: Path
  private val requester = SshRequesterProcessInfo("someone")
  /**
   * Only the first test starts an agent; in the other test this stays null and stopAgent does
   * nothing.
   */
  private var agent: Process? = null

  @AfterEach
  fun stopAgent() {
    agent?.destroy()
  }

  /**
   * Runs a command to the end with stderr merged into stdout, optionally pointing SSH_AUTH_SOCK at
   * an agent socket. Reading all output before waitFor keeps the process from stalling on a full
   * pipe, and a non-zero exit fails with that output as the message.
   */
  private fun run(vararg command: String, socket: Path? = null) {
    val process = ProcessBuilder(*command).redirectErrorStream(true).apply { socket?.let { environment()["SSH_AUTH_SOCK"] = it.toString() } }.start()
    val output = process.inputStream.bufferedReader().readText()
    assertEquals(0, process.waitFor(), output)
  }

  /**
   * -N "" gives the key no passphrase, and -C sets the comment that the identity checks compare
   * with, for example local key.
   */
  private fun newKey(name: String): Path = dir.resolve(name).also { run("ssh-keygen", "-q", "-t", "ed25519", "-N", "", "-C", "$name key", "-f", it.toString()) }

  /**
   * A .pub line holds type, base64 blob and comment separated by spaces; the second field is
   * decoded into the key's wire-format blob.
   */
  private fun publicBlob(key: Path): ByteArray = Base64.getDecoder().decode(Files.readString(Path.of("$key.pub")).split(" ")[1])

  /**
   * A wire-format string is a 4-byte big-endian length followed by that many bytes, and readInt
   * reads big-endian.
   */
  private fun DataInputStream.readString(): ByteArray = ByteArray(readInt()).also { readFully(it) }

  private fun assertSigns(connection: SshAgentConnection, key: Path) {
    val data = "session data".toByteArray()
    val result = connection.sign(SignRequestArg(publicBlob(key), data, 0u, requester))
    val signature = DataInputStream(assertInstanceOf(SuccessSignRequestResult::class.java, result).signature.inputStream())
    // The signature blob holds the algorithm name first and the raw signature after it.
    assertEquals("ssh-ed25519", String(signature.readString()))
    // The public blob repeats the name before the 32-byte raw key, so the first read is dropped.
    val rawKey = DataInputStream(publicBlob(key).inputStream()).run { readString(); readString() }
    // Putting the fixed prefix before the raw key builds the encoded form that X509EncodedKeySpec
    // takes, so the JDK can verify with the same key.
    val publicKey = KeyFactory.getInstance("Ed25519").generatePublic(X509EncodedKeySpec(HexFormat.of().parseHex("302a300506032b6570032100") + rawKey))
    assertTrue(Signature.getInstance("Ed25519").run { initVerify(publicKey); update(data); verify(signature.readString()) })
  }

  @Test
  fun `the local agent lists its identities and signs`() {
    val key = newKey("local")
    val socket = dir.resolve("agent.sock")
    agent = ProcessBuilder("ssh-agent", "-D", "-a", socket.toString()).redirectErrorStream(true).start()
    // Waits up to about 10 s, 500 rounds of 20 ms, for the agent to create its socket; once the
    // socket exists the remaining rounds skip the sleep.
    repeat(500) { if (Files.notExists(socket)) Thread.sleep(20) }
    run("ssh-add", key.toString(), socket = socket)
    val connection = SshAgentConnectionOverProxy(AgentProxy(UnixSocketAgentConnector(socket)))

    val identities = connection.requestIdentities(RequestIdentitiesArg(requester))
    // The new agent holds only the added key, so exactly one identity is expected, with the
    // comment given to ssh-keygen.
    assertEquals(1, identities.size)
    assertArrayEquals(publicBlob(key), identities[0].publicKey)
    assertEquals("local key", String(identities[0].comment))
    assertSigns(connection, key)
  }

  @Test
  fun `a specified key is served by an agent holding only that key, and a key it lacks is refused`() {
    val key = newKey("chosen")
    val other = newKey("other")
    val connector = IsolatedSshAgentConnector.createConnector(IsolatedSshAgentConnector.createIdeaAskPassSupport()) {
      MsysSshAgentBinariesLocator.getMsysSshAgentDirectory().toFile()
    }
    // Clearing first leaves the agent holding only the chosen key.
    connector.clearKeys()
    connector.addSshKey(key.toFile())
    val connection = SshAgentConnectionOverProxy(AgentProxy(connector))

    assertEquals(listOf("chosen key"), connection.requestIdentities(RequestIdentitiesArg(requester)).map { String(it.comment) })
    assertSigns(connection, key)
    // Signing for a key the agent lacks is expected to give FailureSignRequestResult, not an
    // exception.
    assertInstanceOf(FailureSignRequestResult::class.java, connection.sign(SignRequestArg(publicBlob(other), byteArrayOf(1), 0u, requester)))

    connector.clearKeys()
    // After a second clear, the listing is expected to be empty.
    assertEquals(emptyList<Any>(), connection.requestIdentities(RequestIdentitiesArg(requester)))
  }
}
