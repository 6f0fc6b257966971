/*
 * Tests which first step ConnectionFlowRunner.start returns for a link opened as user. The field
 * initializer creates the application for each test, and tearDown disposes it and clears the
 * global reference.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.Disposer
import com.intellij.platform.split.connection.T.Y
import com.jetbrains.thinclient.connection.state.StateSource
import com.jetbrains.thinclient.connection2.DisconnectStep
import com.jetbrains.thinclient.connection2.ReconnectStep
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.net.URI

/** How a link is followed: not at all while the client is connected elsewhere, refused when the client cannot open it. */
class ConnectionFlowRunnerTest {
  private val application = Main.createApplication()

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  private fun start(link: String) = ConnectionFlowRunner.start(ConnectionFlowArguments("user", URI(link)))

  @Test
  fun `a link the client cannot open is refused`() {
    // Each of these links is expected back as a ReconnectStep carrying the same URI; if another
    // step comes back, the cast fails the test.
    for (link in listOf("http://localhost:8080", "tcp://localhost", "tcp:///path")) {
      assertEquals(URI(link), (start(link) as ReconnectStep).uri)
    }
  }

  @Test
  fun `a client connected elsewhere does not follow a link until that connection ends`() {
    val elsewhere = Y("elsewhere", ClientId("client"))
    // While the shared StateSource holds an open connection, start is expected to return the
    // DisconnectStep object itself, checked by identity.
    StateSource.getInstance().connection = elsewhere
    assertSame(DisconnectStep, start("tcp://localhost:1"))

    // Once that connection is closed, start follows the link again, and an ftp link is expected to
    // come back as a ReconnectStep as well.
    elsewhere.close()
    assertEquals(URI("ftp://localhost"), (start("ftp://localhost") as ReconnectStep).uri)
  }
}
