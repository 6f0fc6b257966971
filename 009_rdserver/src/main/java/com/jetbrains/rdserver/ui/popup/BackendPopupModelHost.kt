package com.jetbrains.rdserver.ui.popup

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.BePopupModel
import com.jetbrains.rd.ide.model.bePopupModel
import com.jetbrains.rdserver.core.protocol
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The popups and balloons the backend shows on one client ([uiModel], on the client's protocol), and the
 * popups now shown by id. What lives on its lifetimes ends with the client's session.
 */
class BackendPopupModelHost(private val session: ClientAppSession) : Disposable {
  val uiModel: BePopupModel
    get() = session.protocol.bePopupModel

  private val popupIds = AtomicInteger()
  private val shownPopups = ConcurrentHashMap<Int, BackendBeAbstractPopup>()

  internal fun nextPopupId(): Int = popupIds.incrementAndGet()

  internal fun popupShown(id: Int, popup: BackendBeAbstractPopup) {
    shownPopups[id] = popup
  }

  internal fun popupClosed(id: Int) {
    shownPopups.remove(id)
  }

  internal fun shownPopup(id: Int): BackendBeAbstractPopup? = shownPopups[id]

  override fun dispose() {
    shownPopups.clear()
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendPopupModelHost = session.service()
  }
}
