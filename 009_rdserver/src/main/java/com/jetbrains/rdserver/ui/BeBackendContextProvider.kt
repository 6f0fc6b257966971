package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionPointContext
import com.jetbrains.rd.ide.model.BePreferredPosition
import javax.swing.SwingUtilities

/** Where a client shows a balloon or popup that points at a place of a backend component. */
object BeBackendContextProvider {
  /** The point in the coordinates of its backend window, which the client mirrors; null if the component is in no window. */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, position: BePreferredPosition?): BePopupPositionContext? {
    val component = point.originalComponent
    val window = SwingUtilities.getWindowAncestor(component) ?: return null
    val inWindow = SwingUtilities.convertPoint(component, point.originalPoint, window)
    return BePopupPositionPointContext(inWindow.x, inWindow.y, position)
  }
}
