/*
 * Keeps the connection tab's saved state: two ping delays, the three connection settings as a
 * number and a unit, and which panels are open. Each duration counts as default while it still
 * holds the number and unit it was built with.
 */
package com.intellij.platform.split.connection.controlCenterTab.state

import com.intellij.openapi.components.BaseState
import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.intellij.platform.split.connection.controlCenterTab.property.ConnectionPropertyFactory
import kotlin.time.DurationUnit

/** A duration as the tab keeps it; it remembers the one it was made with as its default. */
class ConnectionConfigDurationStateProperty(var value: Long, var unit: DurationUnit) {
  /**
   * Taken once, when the object is built, so later writes to value and unit are compared against
   * these.
   */
  private val defaultValue = value
  private val defaultUnit = unit

  /**
   * Number and unit are compared separately, so for a default of 30 SECONDS an entry of 30000
   * MILLISECONDS is not default.
   */
  fun isDefault(): Boolean = value == defaultValue && unit == defaultUnit
}

/** What the connection tab keeps: the values typed and which panels are expanded. */
class ConnectionConfigurationWidgetState : BaseState() {
  var delayPingDirect by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS)) { it.isDefault() }
  var delayPingUi by property(ConnectionConfigDurationStateProperty(0, DurationUnit.MILLISECONDS)) { it.isDefault() }
  var connectionIdleTimeout by property(settingState(ConnectionSettings.settings.connectionIdleTimeoutKey())) { it.isDefault() }
  var pingsInterval by property(settingState(ConnectionSettings.settings.pingsIntervalKey())) { it.isDefault() }
  var transportLifetimeTerminationDelay by property(settingState(ConnectionSettings.settings.transportLifetimeTerminationDelayKey())) {
    it.isDefault()
  }

  var pingPanelExpanded by property(true)
  var connectionStatePanelExpanded by property(true)
  var connectionConfigPanelExpanded by property(true)

  private companion object {
    fun settingState(key: String): ConnectionConfigDurationStateProperty {
      // The keys passed here come from ConnectionSettings, so a default is found. For
      // pingsInterval (1 second), DAYS, HOURS and MINUTES truncate it to zero, while SECONDS gives
      // back 1 second, so the state is (1, SECONDS).
      val default = checkNotNull(ConnectionSettings.settings.defaultValue(key))
      val unit = ConnectionPropertyFactory.wholeUnitOf(default)
      return ConnectionConfigDurationStateProperty(default.toLong(unit), unit)
    }
  }
}
