package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.Disposable
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.ports.PortConfig
import com.jetbrains.rdserver.session.ConnectionFactory
import java.net.Inet6Address
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Path

/**
 * The unattended mode of the backend: whether it is on, and the socket the backend listens on for clients.
 * An application service.
 */
class UnattendedModeManagerImpl : Disposable {
  /** Where the backend listens: the bound address and port. */
  class Details(val address: Pair<InetAddress, Int>)

  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  private var serverSocket: ServerSocket? = null
  private var boundFor: Pair<InetAddress?, PortConfig>? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /** The backend's listening socket, or null before initUnattendedMode. */
  val listeningSocket: ServerSocket?
    @Synchronized get() = serverSocket

  /**
   * Opens the backend's listening socket on the address (loopback when null) and port. Called again with the
   * same address and port it keeps the socket; with others it listens there instead.
   */
  @Synchronized
  fun initUnattendedMode(listeningHost: InetAddress?, port: PortConfig): Details {
    val current = serverSocket
    if (current == null || current.isClosed || boundFor != listeningHost to port) {
      val socket = port.bind(listeningHost)
      current?.close()
      serverSocket = socket
      boundFor = listeningHost to port
      LOG.info("Backend listens on ${socket.inetAddress.hostAddress}:${socket.localPort}")
      service<ConnectionFactory>().listen(socket)
    }
    val socket = serverSocket!!
    return Details(socket.inetAddress to socket.localPort)
  }

  /** The link a client connects with, from the bound address; null before initUnattendedMode. */
  @Synchronized
  fun remoteDevDirectLink(): String? {
    val socket = serverSocket?.takeUnless { it.isClosed } ?: return null
    val address = socket.inetAddress
    val host = if (address is Inet6Address) "[${address.hostAddress}]" else address.hostAddress
    return "tcp://$host:${socket.localPort}"
  }

  fun openProject(path: String): Project = ProjectManager.getInstance().openProject(Path.of(path))

  @Synchronized
  override fun dispose() {
    serverSocket?.close()
    serverSocket = null
    boundFor = null
  }

  companion object {
    private val LOG = logger<UnattendedModeManagerImpl>()

    /** The join link a project was opened with. */
    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("UnattendedHost.projectLink")

    @JvmStatic
    fun getInstance(): UnattendedModeManagerImpl = service()

    /** "true"/"1" and "false"/"0" (any case, trimmed); null for anything else. */
    @JvmStatic
    fun toBooleanWithNumerics(value: String?): Boolean? = when (value?.trim()?.lowercase()) {
      "true", "1" -> true
      "false", "0" -> false
      else -> null
    }

    /** Whether projects opened by the unattended host are trusted without asking (no one is there to ask):
     *  the system property unattended.trust.all.projects, true unless it says otherwise. */
    @JvmStatic
    val shouldTrustAllProjects: Boolean
      get() = toBooleanWithNumerics(System.getProperty("unattended.trust.all.projects")) ?: true
  }
}
