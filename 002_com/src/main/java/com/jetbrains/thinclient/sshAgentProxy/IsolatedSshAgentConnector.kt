package com.jetbrains.thinclient.sshAgentProxy

import com.intellij.ssh.UnixSocketAgentConnector
import com.jcraft.jsch.agentproxy.Buffer
import com.jcraft.jsch.agentproxy.Connector
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.Path
import java.util.concurrent.TimeUnit

/**
 * A connector to an ssh-agent of the client's own (started from the programs in the folder [binaries] gives, on first
 * use), which holds only the keys added to it, so that a backend sees none of the user's other keys.
 */
class IsolatedSshAgentConnector private constructor(private val askPass: AskPassSupport, private val binaries: () -> File) : Connector {
  private var agent: Process? = null
  private val socket: Path by lazy { Files.createTempDirectory("ssh-isolated-agent").resolve("agent.sock") }

  override fun getName(): String = "isolated-ssh-agent"

  override fun isAvailable(): Boolean = agent?.isAlive == true

  /** Removes all keys from the agent. */
  fun clearKeys() = sshAdd("-D")

  /** Adds the private key in [key] to the agent. */
  fun addSshKey(key: File) = sshAdd(key.path)

  override fun query(buffer: Buffer) = UnixSocketAgentConnector(agentSocket()).query(buffer)

  @Synchronized
  private fun agentSocket(): Path {
    if (agent?.isAlive == true) return socket
    Files.deleteIfExists(socket)
    val process = ProcessBuilder(File(binaries(), "ssh-agent").path, "-D", "-a", socket.toString())
      .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start()
    Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
    agent = process
    val deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10)
    while (Files.notExists(socket)) {
      if (!process.isAlive || System.nanoTime() > deadline) throw IOException("ssh-agent did not start")
      Thread.sleep(20)
    }
    return socket
  }

  private fun sshAdd(vararg args: String) {
    val builder = ProcessBuilder(File(binaries(), "ssh-add").path, *args).redirectErrorStream(true)
    builder.environment()["SSH_AUTH_SOCK"] = agentSocket().toString()
    builder.environment().putAll(askPass.environment)
    val process = builder.start()
    process.outputStream.close()
    val output = process.inputStream.bufferedReader().readText()
    if (process.waitFor() != 0) throw IOException("ssh-add ${args.joinToString(" ")} failed: ${output.trim()}")
  }

  /** How ssh-add asks for a key's passphrase: the environment it runs with. */
  class AskPassSupport(val environment: Map<String, String>)

  companion object {
    /** No passphrase prompt is at hand here: ssh-add asks none, so a key with a passphrase is refused. */
    fun createIdeaAskPassSupport(): AskPassSupport = AskPassSupport(mapOf("SSH_ASKPASS_REQUIRE" to "never"))

    fun createConnector(askPass: AskPassSupport, binaries: () -> File): IsolatedSshAgentConnector = IsolatedSshAgentConnector(askPass, binaries)
  }
}
