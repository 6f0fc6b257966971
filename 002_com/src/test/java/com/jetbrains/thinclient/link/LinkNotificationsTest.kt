/*
 * Tests the two dialogs the link connection loop shows: one when another controller connects and
 * one for a ConnectionException. The init block registers a MessagesService that records each
 * dialog's title and message, checks that the loop's job is still running, and returns option 0.
 * Each test calls one notify function with the loop service, then expects exactly one recorded
 * dialog and a cancelled job.
 */
package com.jetbrains.thinclient.link

import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DoNotAskOption
import com.intellij.openapi.ui.messages.MessagesService
import com.intellij.openapi.util.Disposer
import com.jetbrains.thinclient.connection.errors.ConnectionException
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.Icon

/** The link loop's two notifications: each shows its dialog, and its dismissal ends the loop. */
class LinkNotificationsTest {
  private val application = Main.createApplication()
  private val dialogs = CopyOnWriteArrayList<Pair<String?, String?>>()

  init {
    application.registerServiceInstance(MessagesService::class.java, object : MessagesService() {
      override fun showMessageDialog(project: Project?, message: String?, title: String?, options: Array<String>,
                                     defaultOptionIndex: Int, focusedOptionIndex: Int, icon: Icon?,
                                     doNotAskOption: DoNotAskOption?): Int {
        dialogs += title to message
        // Together with the isCancelled assertions in the tests, this fixes the order: the job
        // still runs while the dialog is shown and is cancelled only after the dialog returns.
        assertFalse(service<LinkConnectionLoop>().job().isCancelled, "the loop runs while the dialog is open")
        return 0
      }
    })
  }

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  @Test
  fun `another controller's dialog ends the loop when dismissed`() {
    notifyOtherControllerConnected(service<LinkConnectionLoop>())

    // Both notifications use the same title; only the message differs.
    assertEquals(listOf("Connection to the host" to "Another client took control of the host."), dialogs)
    assertTrue(service<LinkConnectionLoop>().job().isCancelled)
  }

  @Test
  fun `a remote error is shown with its message and its dismissal ends the loop`() {
    notifyRemoteDevError(service<LinkConnectionLoop>(), ConnectionException("The host turned the client away"))

    // The exception's own message is expected as the dialog text, unchanged.
    assertEquals(listOf("Connection to the host" to "The host turned the client away"), dialogs)
    assertTrue(service<LinkConnectionLoop>().job().isCancelled)
  }
}
