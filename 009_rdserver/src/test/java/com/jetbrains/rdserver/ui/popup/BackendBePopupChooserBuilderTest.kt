/*
 * Drives a chooser popup the way a connected guest client would. The session gets a Protocol and
 * is added to ClientSessionsManager. A builder made under its ClientId and inside withTimestamps
 * then becomes a client popup, whose model appears in the protocol's bePopups map. The test acts
 * as the client by firing choose or cancel, or by removing the map entry, and checks the item
 * callback and the JBPopupListener. tearDown removes the session and disposes the application.
 */
package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import com.intellij.openapi.util.Computable
import com.intellij.openapi.util.Disposer
import com.intellij.util.Consumer
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.ide.model.bePopupModel
import com.jetbrains.rd.platform.protocol.EdtScheduler
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.toolWindow.BackendToolWindowHost
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertInstanceOf
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import javax.swing.JPanel

/** A chooser the backend builds while serving a client's request shows on that client, and the client's choice comes back. */
class BackendBePopupChooserBuilderTest {
  private val application = Main.createApplication()
  private val session = RemoteAppSessionImpl(ClientId("popup-client"), ClientType.GUEST, "guest").apply {
    protocol = Protocol("popup-client", EdtScheduler, Lifetime.eternal)
    ClientSessionsManager.addAppSession(this)
  }
  /**
   * Holds a model for each popup shown on this client; the tests read it, and clear it to act as
   * the client closing popups.
   */
  private val clientPopups = session.protocol.bePopupModel.bePopups
  private val chosen = mutableListOf<String>()
  private val closed = mutableListOf<Boolean>()

  @AfterEach
  fun tearDown() {
    ClientSessionsManager.removeAppSession(session)
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  /**
   * Runs under the client's ClientId, so the factory gives the backend builder. The cancel
   * callback decides whether a client cancel closes the popup. chosen records each item passed to
   * the callback, and closed records each close's isOk.
   */
  private fun clientBuilder(cancelAllowed: Boolean = true) = ClientId.withClientId(session.clientId) {
    (JBPopupFactory.getInstance().createPopupChooserBuilder(listOf("alpha", "beta", "gamma")) as PopupChooserBuilder<String>)
      .setTitle("Pick one")
      .setCancelCallback(Computable { cancelAllowed })
      .addListener(object : JBPopupListener {
        override fun onClosed(event: LightweightWindowEvent) {
          closed += event.isOk
        }
      })
      .also { it.setItemChosenCallback(Consumer { item -> chosen += item }) }
  }

  @Test
  fun `the client sees the items and its choice reaches the callback`() {
    val popup = BackendToolWindowHost.withTimestamps("request 1") { clientBuilder().createPopup() }
    popup.show(JPanel())

    val model = clientPopups.values.single()
    assertEquals("Pick one", model.settings.title)
    assertEquals(listOf("alpha", "beta", "gamma"), model.items)
    // Index 1 picks "beta". The choice closes the popup with isOk true and removes its model from
    // the map.
    model.choose.fire(listOf(1))

    assertEquals(listOf("beta"), chosen)
    assertEquals(listOf(true), closed)
    assertTrue(clientPopups.isEmpty())
    assertFalse(popup.isVisible)
  }

  @Test
  fun `the client's cancel obeys the cancel callback, and a popup the client removes closes without a choice`() {
    val kept = BackendToolWindowHost.withTimestamps("request 2") { clientBuilder(cancelAllowed = false).createPopup() }
    kept.show(JPanel())
    // The cancel callback returns false, so the client's cancel is refused and the popup stays
    // shown.
    clientPopups.values.single().cancel.fire(Unit)
    assertTrue(kept.isVisible)

    // Removing the model, as the client does when it drops the popup, closes the popup with isOk
    // false and no choice.
    clientPopups.clear()
    assertFalse(kept.isVisible)
    assertEquals(listOf(false), closed)
    assertTrue(chosen.isEmpty())
  }

  @Test
  fun `filtering names the items for the client only while its request is served`() {
    val namer = com.intellij.util.Function<Any?, String> { "#$it" }
    BackendToolWindowHost.withTimestamps("request 3") {
      clientBuilder().setFilteringEnabled(namer).createPopup()
    }.show(JPanel())
    val filtered = clientPopups.values.single()
    assertTrue(filtered.filterEnabled)
    assertEquals(listOf("#alpha", "#beta", "#gamma"), filtered.items)
    clientPopups.clear()

    // Filtering is set before the request starts, outside withTimestamps, so the client popup gets
    // neither filtering nor the named items.
    val builder = clientBuilder().setFilteringEnabled(namer)
    BackendToolWindowHost.withTimestamps("request 4") { builder.createPopup() }.show(JPanel())
    assertFalse(clientPopups.values.single().filterEnabled)
    assertEquals(listOf("alpha", "beta", "gamma"), clientPopups.values.single().items)
  }

  @Test
  fun `outside a client's request, or for the local user, the chooser stays a local popup`() {
    // Without timestamps, the popup is not a backend one and nothing reaches the client, even
    // under the client's ClientId.
    val outsideRequest = clientBuilder().createPopup()
    assertFalse(outsideRequest is BackendBeAbstractPopup)
    outsideRequest.show(JPanel())
    assertTrue(clientPopups.isEmpty())

    // Made without the client's ClientId, the builder is the local kind.
    val local = JBPopupFactory.getInstance().createPopupChooserBuilder(listOf("one"))
    assertFalse(local is BackendBePopupChooserBuilder<*>)
    assertInstanceOf(BackendBePopupChooserBuilder::class.java, clientBuilder())
  }
}
