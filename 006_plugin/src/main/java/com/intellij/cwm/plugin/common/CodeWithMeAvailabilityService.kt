package com.intellij.cwm.plugin.common

import com.intellij.openapi.util.registry.Registry

/** Whether sessions with guests are offered in this IDE (the registry's `codewithme.enabled`, on by default). */
object CodeWithMeAvailabilityService {
  @JvmStatic
  fun isAvailable(): Boolean = Registry.`is`("codewithme.enabled", true)
}
