package com.jetbrains.rdserver.ui.popup

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.ui.popup.BalloonBuilder
import com.intellij.openapi.ui.popup.IPopupChooserBuilder
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.PopupChooserBuilder
import java.util.Vector
import javax.swing.JComponent
import javax.swing.JList

/** The backend's popup factory: a chooser or balloon made for a remote client is one its client can show. */
class BackendPopupFactory : JBPopupFactory() {
  override fun <T> createPopupChooserBuilder(list: List<T>): IPopupChooserBuilder<T> {
    val jList = JList(Vector(list))
    val session = ClientSessionsManager.getAppSession(ClientId.current)
    return if (session != null && session.isRemote) BackendBePopupChooserBuilder(session, jList) else PopupChooserBuilder(jList)
  }

  override fun createBalloonBuilder(content: JComponent): BalloonBuilder = BackendBalloonBuilder(content)
}
