package com.intellij.platform.split.connection.T.G

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.T.h.G.W
import com.jetbrains.codeWithMe.T.P
import java.io.StringReader
import java.io.StringWriter
import java.util.Properties

/**
 * What a client says about itself when its wire opens: its client id and the handshake [settings].
 */
class Hello(val clientId: ClientId, val settings: Settings) {
  /** The user behind the client. */
  fun G(): P = P(settings.userName, settings.userSubject)

  /** Sends this hello over [wire]. */
  fun send(wire: W) {
    val fields = Properties()
    fields[CLIENT_ID] = clientId.value
    fields[PEER_ID] = settings.peerId
    fields[USER_NAME] = settings.userName
    settings.userSubject?.let { fields[USER_SUBJECT] = it }
    settings.installId?.let { fields[INSTALL_ID] = it }
    wire.send(StringWriter().also { fields.store(it, null) }.toString())
  }

  /**
   * The handshake settings of a client: the id of the client's process (its wires are told apart from other
   * processes' by it), the user, and the anonymous id of the client's installation.
   */
  data class Settings(
    val peerId: String,
    val userName: String,
    val userSubject: String? = null,
    val installId: String? = null,
  )

  companion object {
    private const val CLIENT_ID = "clientId"
    private const val PEER_ID = "peerId"
    private const val USER_NAME = "userName"
    private const val USER_SUBJECT = "userSubject"
    private const val INSTALL_ID = "installId"

    /** Reads a hello from [wire]; null when the wire ends first or the message is no hello. */
    fun receive(wire: W): Hello? {
      val message = wire.receive() ?: return null
      val fields = Properties().also { it.load(StringReader(message)) }
      val clientId = fields.getProperty(CLIENT_ID) ?: return null
      val settings = Settings(
        peerId = fields.getProperty(PEER_ID) ?: return null,
        userName = fields.getProperty(USER_NAME) ?: return null,
        userSubject = fields.getProperty(USER_SUBJECT),
        installId = fields.getProperty(INSTALL_ID),
      )
      return Hello(ClientId(clientId), settings)
    }
  }
}
