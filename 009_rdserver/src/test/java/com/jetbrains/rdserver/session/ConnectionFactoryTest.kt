/*
 * Exercises ConnectionFactory through the unattended mode's listener. Each test opens TCP sockets
 * on the loopback address to the listener's port and passes a client id with Hello settings
 * holding a peer name and a user name. It then checks the returned result and the client's app
 * session in ClientSessionsManager. MessagesService is replaced so that the user's questions are
 * recorded and answered from a queue, which shows when and how often the user is asked. Sockets
 * are closed and the guest limit is reset after each test.
 */
package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.split.connection.T.D
import com.intellij.platform.split.connection.T.G.Hello
import com.intellij.platform.split.connection.T.G.HandshakeResult
import com.intellij.platform.split.connection.T.G.w
import com.intellij.platform.split.connection.T.G.x
import com.intellij.platform.split.connection.T.h.G.W
import com.intellij.platform.split.connection.TransportType
import com.jetbrains.rdserver.ports.FixedPort
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetAddress
import java.net.Socket
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

/** The backend takes clients' wires from the listener the unattended mode opens on this machine, decides on each and answers over the wire. */
class ConnectionFactoryTest {
  private val application = Main.createApplication()
  /**
   * The listener is opened on the first connect call, and the port number is taken from the second
   * part of its address.
   */
  private val port by lazy {
    UnattendedModeManagerImpl.getInstance().initUnattendedMode(null, FixedPort(0)).address.second
  }
  private val wires = mutableListOf<W>()

  /** The questions the user was asked, and the answers the user gives (option indices, in order). */
  private val questions = CopyOnWriteArrayList<String>()
  /**
   * Each dialog takes the next answer from the front; a test that asks more often than it queued
   * answers fails with NoSuchElementException.
   */
  private val answers = ArrayDeque<Int>()

  init {
    application.registerServiceInstance(MessagesService::class.java, object : MessagesService() {
      override fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>,
                                     defaultOptionIndex: Int, focusedOptionIndex: Int, icon: Icon?,
                                     doNotAskOption: DoNotAskOption?): Int {
        // The !! fails the dialog call if the question comes without a message.
        questions += message!!
        return answers.removeFirst()
      }
    })
  }

  @AfterEach
  fun tearDown() {
    // Closes every value connect added to wires.
    wires.forEach { it.close() }
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
    // Resets the guest limit that one test sets to 1, so it does not carry over.
    Registry.get(ConnectionFactory.GUEST_LIMIT_KEY).setValue(null as String?)
  }

  /** A client on this machine opens a wire to the backend's listener and says hello over it. */
  private fun connect(client: String, peer: String = client): HandshakeResult? {
    // Each call opens a new socket and keeps it in wires for tearDown.
    val wire = W(Socket(InetAddress.getLoopbackAddress(), port), TransportType.TCP).also { wires += it }
    return com.intellij.platform.split.connection.T.G.D.G(ClientId(client), Hello.Settings(peer, "user of $client"), wire)
  }

  private fun sessionType(client: String): ClientType? = ClientSessionsManager.getAppSession(ClientId(client))?.type

  private fun waitFor(what: String, condition: () -> Boolean) {
    // Polls every 20 ms for up to 10 seconds; check throws IllegalStateException once the deadline
    // has passed.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
      check(System.currentTimeMillis() < deadline) { "Timed out waiting for $what" }
      Thread.sleep(20)
    }
  }

  /**
   * The cast to w fails for any other kind of result.
   */
  private fun declineReason(result: HandshakeResult?): D = (result as w).G()

  @Test
  fun `the first client is let in as the controller, and its session ends with its wire`() {

    // No answers are queued, so this passes only if the first client gets in without a dialog.
    assertEquals(x, connect("controller"))
    waitFor("the controller's session") { sessionType("controller") == ClientType.CONTROLLER }
    assertTrue(questions.isEmpty())

    // Closing the client's socket ends its session; waitFor polls until the removal shows.
    wires.single().close()
    waitFor("the end of the controller's session") { sessionType("controller") == null }
  }

  @Test
  fun `a guest is let in when the user accepts it, and turned away when the user declines`() {
    assertEquals(x, connect("controller"))
    // Dialogs take these in order: answer 0 lets guest 1 in, and answer 1 turns guest 2 away.
    answers += listOf(0, 1)

    assertEquals(x, connect("guest 1"))
    waitFor("the guest's session") { sessionType("guest 1") == ClientType.GUEST }

    assertEquals(D.USER_DECLINED, declineReason(connect("guest 2")))
    assertNull(wires.last().receive(), "the declined wire is closed")
    assertNull(sessionType("guest 2"))
    assertEquals(2, questions.size)
    // The question names the user from guest 1's Hello settings.
    assertTrue(questions[0].contains("user of guest 1"), questions[0])
  }

  @Test
  fun `at the guest limit a guest is turned away without asking the user`() {
    Registry.get(ConnectionFactory.GUEST_LIMIT_KEY).setValue(1)
    assertEquals(x, connect("controller"))
    // Only one answer is queued, for guest 1; guest 2 arrives at the limit and must not take a
    // second.
    answers += 0
    assertEquals(x, connect("guest 1"))
    waitFor("the guest's session") { sessionType("guest 1") == ClientType.GUEST }

    assertEquals(D.GUEST_LIMIT_REACHED, declineReason(connect("guest 2")))
    assertEquals(1, questions.size)
  }

  @Test
  fun `a second wire of a peer that is let in is declined, and the peer's first wire stays`() {
    assertEquals(x, connect("controller", peer = "process 1"))

    // Same client id and peer as the first connection, and the first session is still CONTROLLER
    // afterwards.
    assertEquals(D.DECLINED, declineReason(connect("controller", peer = "process 1")))
    waitFor("the controller's session") { sessionType("controller") == ClientType.CONTROLLER }
  }
}
