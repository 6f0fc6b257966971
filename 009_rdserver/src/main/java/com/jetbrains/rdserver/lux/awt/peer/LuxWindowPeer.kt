package com.jetbrains.rdserver.lux.awt.peer

import com.jetbrains.rd.util.reactive.Property
import java.awt.Cursor
import java.awt.Window
import javax.swing.SwingUtilities

/** The peer of a backend window shown through Lux: what the client shows of the window, here its cursor. */
class LuxWindowPeer(val window: Window) {
  /** The cursor the client shows over the window. */
  val cursor: Property<Cursor> = Property(window.cursor)

  /** Publishes now the cursor of the component under the mouse (the window's when the mouse is outside). */
  fun updateCursorImmediately() {
    val point = window.mousePosition
    val component = point?.let { SwingUtilities.getDeepestComponentAt(window, it.x, it.y) } ?: window
    cursor.set(component.cursor)
  }
}
