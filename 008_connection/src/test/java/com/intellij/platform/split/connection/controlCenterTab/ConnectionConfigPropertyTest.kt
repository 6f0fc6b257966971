/*
 * Checks duration properties made by ConnectionPropertyFactory against the defaults in
 * ConnectionSettings. It also checks how ConnectionConfigDurationEntry turns text and a unit into
 * a Duration, and which fields of ConnectionConfigurationWidgetState differ from their defaults.
 */
package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionConfigDurationEntry
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The settings the connection tab edits and the state it keeps them in. */
class ConnectionConfigPropertyTest {
  private val settings = ConnectionSettings.settings

  @Test
  fun `a setting starts at its default in a whole unit and reports each change until its lifetime ends`() {
    val lifetime = LifetimeDefinition()
    val changes = mutableListOf<ConnectionConfigDurationEntry>()
    // Each change is appended to changes while lifetime lasts. Creating the property reports
    // nothing.
    val property = ConnectionPropertyFactory.createDurationProperty(lifetime, settings.connectionIdleTimeoutKey(), null) { changes += it }
    assertEquals(settings.connectionIdleTimeoutKey(), property.name)
    assertEquals("30" to DurationUnit.SECONDS, property.value.value to property.unit.value)
    assertTrue(changes.isEmpty())

    property.unit.set(DurationUnit.MILLISECONDS)
    // 30000 ms equals the 30 s default, so the reported entry converts to 30.seconds and isDefault
    // holds. The default is compared as a duration, not as text and unit.
    property.value.set("30000")
    assertEquals(30.seconds, changes.last().toKotlinDurationOrNull())
    assertTrue(property.isDefault())

    // With the unit still MILLISECONDS, 45 means 45 ms, which is not the default. reset puts back
    // both the text and the SECONDS unit.
    property.value.set("45")
    assertFalse(property.isDefault())
    property.reset()
    assertTrue(property.isDefault())
    assertEquals(DurationUnit.SECONDS, property.unit.value)

    // After the lifetime ends a change is no longer reported, so the count stays as it was.
    lifetime.terminate()
    val seen = changes.size
    property.value.set("5")
    assertEquals(seen, changes.size)
  }

  @Test
  fun `a ping delay is zero milliseconds by default and a bad entry is no duration`() {
    val property = ConnectionPropertyFactory.createDurationProperty(LifetimeDefinition(), "ping.delay", DurationUnit.MILLISECONDS) {}
    assertEquals("0", property.value.value)
    assertEquals(250.milliseconds, ConnectionConfigDurationEntry("250", DurationUnit.MILLISECONDS).toKotlinDurationOrNull())
    // A negative or empty text gives null rather than a duration.
    assertNull(ConnectionConfigDurationEntry("-1", DurationUnit.MILLISECONDS).toKotlinDurationOrNull())
    assertNull(ConnectionConfigDurationEntry("", DurationUnit.MILLISECONDS).toKotlinDurationOrNull())
  }

  @Test
  fun `the kept state matches the settings' defaults and knows which values left them`() {
    val state = ConnectionConfigurationWidgetState()
    assertEquals(30L to DurationUnit.SECONDS, state.connectionIdleTimeout.value to state.connectionIdleTimeout.unit)
    assertTrue(state.__getProperties().all { it.isEqualToDefault() })

    state.pingsInterval.value = 2
    state.pingPanelExpanded = false
    // The expected list follows the order __getProperties returns. Only the two changed names
    // appear, in that order.
    val changed = state.__getProperties().filterNot { it.isEqualToDefault() }.map { it.name }
    assertEquals(listOf("pingsInterval", "pingPanelExpanded"), changed)
  }
}
