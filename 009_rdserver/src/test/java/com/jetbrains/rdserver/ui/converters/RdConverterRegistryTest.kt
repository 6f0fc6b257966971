/*
 * Checks the converter lookup that a fresh application loads. A class resolves to its registered
 * converter's class name, and a subclass falls back to its base class's registration. A component
 * with no converter fails toBeModel with an error naming its class. With no application set,
 * nothing is found. Each test creates the application, and tearDown disposes it and clears
 * ApplicationManager.
 */
package com.jetbrains.rdserver.ui.converters

import com.intellij.codeWithMe.ClientId
import com.intellij.idea.Main
import com.intellij.ide.ui.newItemPopup.NewItemSimplePopupPanel
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientType
import com.intellij.openapi.util.Disposer
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.ui.converters.custom.NewItemSimplePopupPanelConverter
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import javax.swing.JComboBox
import javax.swing.JPanel

class RdConverterRegistryTest {
  private val application = Main.createApplication()

  @AfterEach
  fun tearDown() {
    Disposer.dispose(application)
    ApplicationManager.setApplication(null)
  }

  /**
   * Gives the registration's class name, so the tests compare names rather than converter
   * instances.
   */
  private fun registeredFor(type: Class<*>): String? = findRdConverterRegistration(type)?.implementationClassName

  @Test
  fun `the descriptor's converter is found for its class and for subclasses`() {
    // A local subclass with no registration of its own, so its lookup must fall back to
    // JComboBox's.
    class ProjectComboBox : JComboBox<String>()

    assertEquals(JComboBoxConverter::class.java.name, registeredFor(JComboBox::class.java))
    assertEquals(JComboBoxConverter::class.java.name, registeredFor(ProjectComboBox::class.java))
    assertEquals(NewItemSimplePopupPanelConverter::class.java.name, registeredFor(NewItemSimplePopupPanel::class.java))
  }

  @Test
  fun `a component no converter is registered for is refused by name`() {
    assertNull(registeredFor(JBCefBrowser.MyPanel::class.java))
    val session = ClientAppSessionImpl(ClientId("controller"), ClientType.CONTROLLER, "controller")
    val error = assertThrows<IllegalArgumentException> {
      JBCefBrowser.MyPanel().toBeModel(TrackOptions(session), LifetimeDefinition())
    }
    assertTrue(error.message!!.contains(JBCefBrowser.MyPanel::class.java.name))
  }

  @Test
  fun `without the host's application nothing is registered`() {
    // Clears the application before the lookup; tearDown still disposes the application held in
    // the field.
    ApplicationManager.setApplication(null)
    assertNull(findRdConverter(JPanel::class.java))
  }
}
