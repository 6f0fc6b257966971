package com.jetbrains.thinclient.lux

import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.stats.entity.data.EntityStatisticsData
import com.intellij.platform.split.connection.stats.wire.WireStatsMode
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel

/** The client's Lux service (an application service): makes the panels that show backend panels; the wire statistics, when counted. */
class LuxClientService {
  /** The wire's traffic counters. */
  interface WireStats {
    fun getMode(): WireStatsMode
    fun getEntityStatistics(rdid: Long): EntityStatisticsData
  }

  @Volatile
  var wireStats: WireStats? = null

  /** The Swing panel that shows the backend's panel [model] while [lifetime] lives. */
  fun createPanel(lifetime: Lifetime, model: LxPanel): LuxFrontendPanel =
    LuxFrontendPanel(model.rdid).also { it.bind(lifetime, model) }

  companion object {
    @JvmStatic
    fun getInstance(): LuxClientService = service()
  }
}
