/*
 * Lists balloon ids for the usage-statistics balloon collector, built from host notification
 * display ids.
 */
package com.intellij.cwm.plugin.statistics

import com.intellij.cwm.plugin.ui.CWMHostNotifications
import com.intellij.internal.statistic.collectors.fus.ui.BalloonIdsHolder

class CwmHostBalloonIdsHolder : BalloonIdsHolder {
  override fun getBalloonIds(): List<String> {
    // Each DisplayId entry adds its value, in declaration order, so new entries are included
    // automatically.
    return CWMHostNotifications.DisplayId.values().map { it.value }
  }
}
