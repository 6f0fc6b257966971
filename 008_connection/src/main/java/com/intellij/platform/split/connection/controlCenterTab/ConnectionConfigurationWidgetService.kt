package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.platform.split.connection.controlCenterTab.state.ConnectionConfigurationWidgetState
import com.intellij.util.application
import com.intellij.util.messages.Topic
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.intellij.openapi.application.EDT
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

/**
 * The connection tab's switch and kept state (an application service). The tab is for the IDE's internal
 * mode; switching it announces the new state on [ConnectionConfigurationWidgetInternalListener.TOPIC].
 */
class ConnectionConfigurationWidgetService {
  val state: ConnectionConfigurationWidgetState = ConnectionConfigurationWidgetState()

  @Volatile
  var isEnabled: Boolean = false
    set(value) {
      if (field == value) return
      field = value
      application.messageBus.syncPublisher(ConnectionConfigurationWidgetInternalListener.TOPIC).onStateChanged(value)
    }

  fun isAvailable(): Boolean = application.isInternal

  companion object {
    @JvmStatic
    fun getInstance(): ConnectionConfigurationWidgetService = service()
  }
}

interface ConnectionConfigurationWidgetInternalListener {
  fun onStateChanged(state: Boolean)

  companion object {
    val TOPIC: Topic<ConnectionConfigurationWidgetInternalListener> = Topic(ConnectionConfigurationWidgetInternalListener::class.java)
  }
}

/** A tab of the connection control centre, for one side of the connection (an extension). */
interface ConnectionConfigInternalWidgetCustomizationSingleSide {
  fun isAvailable(project: Project): Boolean

  fun getControl(lifetime: Lifetime, project: Project): BeControl
}

enum class PingKind(val description: String) {
  DIRECT("Direct ping"),
  UI("UI ping"),
}

/** The delay each side of a wire adds for a ping (a round trip) to take [pingDelay] more. */
fun toTransportDelay(pingDelay: Duration): Duration = pingDelay / 2

/**
 * Holds the UI thread for the delay set, every [PERIOD], so that what waits for the UI (the UI ping among it)
 * is late by up to that delay.
 */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  private val delays = MutableStateFlow(Duration.ZERO)

  fun setDelay(delay: Duration) {
    delays.value = delay
  }

  fun launchUiDelaysProcessor() {
    scope.launch {
      delays.collectLatest { uiDelay ->
        while (uiDelay.isPositive() && isActive) {
          withContext(Dispatchers.EDT) { Thread.sleep(uiDelay.inWholeMilliseconds) }
          delay(PERIOD)
        }
      }
    }
  }

  private companion object {
    val PERIOD = 100.milliseconds
  }
}
