package com.intellij.platform.split.connection.controlCenterTab.property

import com.intellij.platform.split.connection.config.settings.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/** A setting shown on the connection tab: its name, its value as typed, and its default. */
abstract class ConnectionConfigProperty<T>(val name: String, private val defaultValue: String) {
  val value: IProperty<String> = Property(defaultValue)

  open fun isDefault(): Boolean = value.value == defaultValue

  open fun reset() {
    value.set(defaultValue)
  }

  /** Calls [handler] with the entry each time it changes (not with the one it has now) while [lifetime] lasts. */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)

  protected fun IPropertyView<*>.adviseChanges(lifetime: Lifetime, action: () -> Unit) {
    var current = true
    advise(lifetime) { if (current) current = false else action() }
  }
}

/** A duration typed as a number and a unit. */
data class ConnectionConfigDurationEntry(val value: String, val unit: DurationUnit) {
  fun toKotlinDurationOrNull(): Duration? = value.toLongOrNull()?.takeIf { it >= 0 }?.toDuration(unit)
}

class ConnectionConfigDurationProperty(name: String, private val default: Duration, private val defaultUnit: DurationUnit)
  : ConnectionConfigProperty<ConnectionConfigDurationEntry>(name, default.toLong(defaultUnit).toString()) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  /** At the default duration, in whatever unit it is typed. */
  override fun isDefault(): Boolean = entry().toKotlinDurationOrNull() == default

  override fun reset() {
    unit.set(defaultUnit)
    super.reset()
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (ConnectionConfigDurationEntry) -> Unit) {
    value.adviseChanges(lifetime) { handler(entry()) }
    unit.adviseChanges(lifetime) { handler(entry()) }
  }

  private fun entry() = ConnectionConfigDurationEntry(value.value, unit.value)
}

class ConnectionConfigIntProperty(name: String, default: Int, val suffix: String) : ConnectionConfigProperty<String>(name, default.toString()) {
  override fun subscribeOnChange(lifetime: Lifetime, handler: (String) -> Unit) {
    value.adviseChanges(lifetime) { handler(value.value) }
  }
}

object ConnectionPropertyFactory {
  private val wholeUnits = listOf(DurationUnit.DAYS, DurationUnit.HOURS, DurationUnit.MINUTES, DurationUnit.SECONDS)

  /**
   * The duration setting under [nameKey], at its default in [ConnectionSettings] (zero for a key that is no
   * setting), shown in [timeUnit] or else the largest unit that holds the default whole; [onChanged] gets each
   * change while [lifetime] lasts.
   */
  fun createDurationProperty(lifetime: Lifetime, nameKey: String, timeUnit: DurationUnit?,
                             onChanged: (ConnectionConfigDurationEntry) -> Unit): ConnectionConfigDurationProperty {
    val default = ConnectionSettings.settings.defaultValue(nameKey) ?: Duration.ZERO
    return ConnectionConfigDurationProperty(nameKey, default, timeUnit ?: wholeUnitOf(default)).also {
      it.subscribeOnChange(lifetime, onChanged)
    }
  }

  fun wholeUnitOf(duration: Duration): DurationUnit =
    wholeUnits.firstOrNull { duration.toLong(it).toDuration(it) == duration } ?: DurationUnit.MILLISECONDS
}
