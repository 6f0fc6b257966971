/*
 * Checks ConnectionConfigurationWidgetService against a test ApplicationImpl installed as the
 * application. It listens on that application's message bus for
 * ConnectionConfigurationWidgetInternalListener.TOPIC.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.application.impl.ApplicationImpl
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The tab's switch: the service announces each change to the tabs that listen. */
class ConnectionConfigurationWidgetServiceTest {
  private val application = ApplicationImpl(true, true).also { ApplicationManager.setApplication(it) }
  private val lifetime = LifetimeDefinition()

  @AfterEach
  fun tearDown() {
    // Ending the lifetime drops the subscription. The system property is cleared so it does not
    // carry into other tests.
    lifetime.terminate()
    System.clearProperty("idea.is.internal")
  }

  @Test
  fun `switching announces each change once, and the tab is for the internal mode`() {
    val service = ConnectionConfigurationWidgetService()
    val announced = mutableListOf<Boolean>()
    subscribe(application.messageBus, lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC,
              object : ConnectionConfigurationWidgetInternalListener {
                override fun onStateChanged(state: Boolean) {
                  announced += state
                }
              })
    service.isEnabled = true
    // Setting the same value twice must announce it once, so three sets give only true, then
    // false.
    service.isEnabled = true
    service.isEnabled = false
    assertEquals(listOf(true, false), announced)

    // The same service instance is expected to answer differently once idea.is.internal is set to
    // true.
    assertFalse(service.isAvailable())
    System.setProperty("idea.is.internal", "true")
    assertTrue(service.isAvailable())
  }
}
